/*
 * Carries camera shake settings to the client: a ground-check flag, strength, length, shake
 * distance and a position vector. The wire form is a boolean, a float, an int, a float and then
 * the vector as three floats, 1+4+4+4+12 = 25 bytes. The buffer constructor must read in exactly
 * the order encode writes. On the client the handler forwards the fields to
 * CameraShakeHandler.startShake; on the server it does nothing.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.joml.Vector3f;

import travelers.TravelersMain;
import travelers.client.misc.CameraShakeHandler;
import travelers.server.packet.TravelersPacketsHandler;

public final class TravelersShakeCamera extends TravelersBasePacket<TravelersShakeCamera> {
	/**
	 * Built once, when the class loads, and shared by all instances.
	 */
	public static final TravelersPacketsHandler<TravelersShakeCamera> handler = handler();

	private final boolean groundCheck;
	private final float strength;
	private final int length;
	private final float shakeDistance;
	/**
	 * Stored as given without copying, so later changes to the caller's Vector3f show through this
	 * packet.
	 */
	private final Vector3f vector3f;

	public static final ResourceLocation ID = TravelersMain.createId("shakecamera");

	public TravelersShakeCamera(boolean isGroundCheck, float strength, int length, float shakeDistance, Vector3f vector3f) {
		this.groundCheck = isGroundCheck;
		this.strength = strength;
		this.length = length;
		this.shakeDistance = shakeDistance;
		this.vector3f = vector3f;
	}

	/**
	 * Mirrors encode field by field, then rebuilds the vector from its three components read as x,
	 * y, z.
	 */
	public TravelersShakeCamera(FriendlyByteBuf byteBuf) {
		this.groundCheck = byteBuf.readBoolean();
		this.strength = byteBuf.readFloat();
		this.length = byteBuf.readInt();
		this.shakeDistance = byteBuf.readFloat();
		float x = byteBuf.readFloat();
		float y = byteBuf.readFloat();
		float z = byteBuf.readFloat();
		this.vector3f = new Vector3f(x, y, z);
	}

	/**
	 * All fields zero, with a fresh (0, 0, 0) vector, so unlike a null field this instance can be
	 * encoded.
	 */
	public TravelersShakeCamera() {
		this.groundCheck = false;
		this.strength = 0.0F;
		this.length = 0;
		this.shakeDistance = 0.0F;
		this.vector3f = new Vector3f();
	}

	public boolean groundCheck() {
		return groundCheck;
	}

	public float strength() {
		return strength;
	}

	public int length() {
		return length;
	}

	public float shakeDistance() {
		return shakeDistance;
	}

	/**
	 * Returns the internal mutable vector itself.
	 */
	public Vector3f vector3f() {
		return vector3f;
	}

	@Override
	public void encode(FriendlyByteBuf buf) {
		buf.writeBoolean(this.groundCheck);
		buf.writeFloat(this.strength);
		buf.writeInt(this.length);
		buf.writeFloat(this.shakeDistance);
		buf.writeFloat(this.vector3f.x());
		buf.writeFloat(this.vector3f.y());
		buf.writeFloat(this.vector3f.z());
	}

	@Override
	public TravelersShakeCamera decode(FriendlyByteBuf buffer) {
		return new TravelersShakeCamera(buffer);
	}

	@Override
	public ResourceLocation id() {
		return ID;
	}

	private static TravelersPacketsHandler<TravelersShakeCamera> handler() {
		return new TravelersPacketsHandler<TravelersShakeCamera>() {
			@Override
			public void handleClient(TravelersShakeCamera packet) {
				// startShake takes shakeDistance before length, which is the reverse of this
				// class's field order, so swapping them here would silently mix the two.
				CameraShakeHandler.startShake(packet.groundCheck(), packet.strength(), packet.shakeDistance(), packet.length(), packet.vector3f());
			}

			// Left empty, so this packet has no effect when received by the server.
			@Override
			public void handleServer(TravelersShakeCamera packet, ServerPlayer sender) {

			}
		};
	}
}
