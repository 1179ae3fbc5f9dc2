/*
 * Tests TravelersAnimationMap and a quadruped TravelersClientAnimator on a client-side AMPHIBIOUS
 * mob. ANIMATOR's data uses a four-leg TravelersQuadrupedLegSolver. Its updateModel poses body,
 * neck and leg bones through TravelersIKHelper.articulateQuadruped and waves the tail. clientMob
 * boots TestHost, registers ANIMATOR, lays uneven ground and adds the mob at its centre, and other
 * test classes reuse it. Per-mob animation data must follow the mob while it is in a client level
 * and be dropped when it leaves one, but not when it leaves a server level.
 */
package travelers.client.render.animation.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

import org.junit.jupiter.api.Test;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.client.render.animation.entity.obj.TravelersBoneState;
import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.client.render.animation.entity.obj.TravelersIKHelper;
import travelers.client.render.animation.entity.obj.TravelersLegSolver;
import travelers.client.render.animation.entity.obj.TravelersLegSolver.Leg;
import travelers.client.render.animation.entity.obj.TravelersQuadrupedLegSolver;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimationMapTest {
    static final TravelersClientAnimator ANIMATOR = new TravelersClientAnimator() {
        @Override
        protected TravelersAnimationData createData() {
            return new TravelersAnimationData() {
                @Override
                protected TravelersLegSolver createLegSolver() {
                    return new TravelersQuadrupedLegSolver(new Leg(-1, 1, 1), new Leg(-1, -1, 1), new Leg(1, 1, 1), new Leg(1, -1, 1));
                }
            };
        }

        @Override
        public void updateModel(SmartAnimalBase mob, float partialTick, TravelersAnimationData data) {
            // Bones are fetched in the order they are passed on: body, neck, then thigh and calf
            // for back-left, back-right, front-left and front-right.
            List<TravelersBoneState> b = getBones(data, "body", "neck", "blThigh", "blCalf", "brThigh", "brCalf", "flThigh", "flCalf", "frThigh", "frCalf");
            TravelersIKHelper.articulateQuadruped(data, mob, (TravelersQuadrupedLegSolver) data.legSolver, b.get(0), b.get(1),
                    b.get(2), b.get(3), b.get(4), b.get(5), b.get(6), b.get(7), b.get(8), b.get(9), 5, 3, partialTick);
            chainWave(mob, List.of("tail"), 0, 1, 1, 0, 0.5f);
        }
    };

    /** Stone floor 5 x 5 with a hole under the back-left leg and a fence under the front-right one. */
    public static SmartAnimalBase clientMob() {
        TestHost.boot();
        TravelersAnimationMap.register(TestHost.ANIMALS.get(Kind.AMPHIBIOUS), ANIMATOR);
        ClientLevel level = new ClientLevel();
        for (int x = 0; x < 5; x++) {
            for (int z = 0; z < 5; z++) {
                // Every column gets a floor block except (3, 1), which stays empty, and (1, 3),
                // which gets a different block.
                if (x != 3 || z != 1) level.setBlock(new BlockPos(x, 0, z), (x == 1 && z == 3 ? Blocks.f_50132_ : Blocks.f_50069_).m_49966_(), 3);
            }
        }
        SmartAnimalBase mob = (SmartAnimalBase) TestHost.ANIMALS.get(Kind.AMPHIBIOUS).getEntityType().get().create(level);
        // The mob stands at the centre of the 5 by 5 floor, x 2.5 and z 2.5, at y 1.
        mob.setPos(2.5, 1, 2.5);
        level.addEntity(mob);
        return mob;
    }

    @Test
    void clientTicksAndRenderingPoseTheLegsToTheGroundUntilTheMobLeaves() {
        int fps = Minecraft.m_91087_().m_260875_();
        // The frame rate is pinned to 1 for this test and restored in finally.
        Minecraft.m_91087_().setFps(1);
        try {
            SmartAnimalBase mob = clientMob();
            // One mob tick, then a frame, made of beginFrame followed by update at partial tick 1,
            // happen before any bone is read.
            mob.m_8119_();
            ANIMATOR.beginFrame();
            ANIMATOR.update(mob, 1f);
            // The leg over the hole is offset by 8, the leg on level stone by 0, and the leg on
            // the raised block by -8.
            assertEquals(8f, ANIMATOR.updateAnimationOnBone(mob, "blThigh").offsetY, 1e-5);
            assertEquals(0f, ANIMATOR.updateAnimationOnBone(mob, "brThigh").offsetY, 1e-5);
            assertEquals(-8f, ANIMATOR.updateAnimationOnBone(mob, "frThigh").offsetY, 1e-5);
            // 3 * average leg height (1 + 0 + 0 - 0.5) / 4
            assertEquals(0.375f, ANIMATOR.updateAnimationOnBone(mob, "body").offsetY, 1e-5);
            assertEquals(0.5f, ANIMATOR.updateAnimationOnBone(mob, "tail").angleX, 1e-5);

            // Leaving the client level drops the mob's animation data, so the bone lookup returns
            // null.
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(mob, mob.m_9236_()));
            assertNull(ANIMATOR.updateAnimationOnBone(mob, "blThigh"));
        } finally {
            Minecraft.m_91087_().setFps(fps);
        }
    }

    @Test
    void theFirstAnimatorStaysAndLeavingAServerLevelKeepsTheData() {
        SmartAnimalBase mob = clientMob();
        // Neither a second animator nor null replaces the one registered first.
        TravelersAnimationMap.register(TestHost.ANIMALS.get(Kind.AMPHIBIOUS), new TravelersClientAnimator() {
            @Override
            public void updateModel(SmartAnimalBase animatable, float partialTick, TravelersAnimationData animData) {
            }
        });
        TravelersAnimationMap.register(TestHost.ANIMALS.get(Kind.AMPHIBIOUS), null);
        assertSame(ANIMATOR, TravelersAnimationMap.get(mob));

        mob.m_8119_();
        ANIMATOR.update(mob, 1f);
        // Leaving a ServerLevel is ignored, so the data built by the update above survives.
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(mob, new ServerLevel(new MinecraftServer())));
        assertNotNull(ANIMATOR.updateAnimationOnBone(mob, "blThigh"));
    }
}
