/*
 * Runs ServerLevelMixin without the Mixin runtime. levelWithMixin rewrites the mixin's bytecode
 * into a ServerLevel subclass whose sendBlockUpdated calls injectCustomPathfinding before the
 * normal update, and whose accessor returns the level's private navigatingMobs set. The test
 * builds a walled floor, has two ground animals plan paths, and closes the single gap one path
 * uses. It then checks that only that mob replans, that the new route avoids the block, and that
 * the level's path cache records the block as BLOCKED. Finally it checks that a wall built while
 * no mob navigates still shapes the next search.
 */
package travelers.mixin.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import travelers.TestHost;
import travelers.TestHost.Kind;
import travelers.TestHost.TestAnimal;
import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;

/**
 * This class is public, like navigatingMobs, because the generated class is defined by its own
 * class loader and so sits in a different runtime package, where package access would fail.
 */
public class ServerLevelMixinTest {

    /**
     * Applies ServerLevelMixin the way the Mixin runtime would: the class becomes a ServerLevel
     * that implements the accessor, and its injector runs where sendBlockUpdated marks the update.
     */
    private static ServerLevel levelWithMixin() throws Exception {
        // level is the new superclass and self is the mixin's name, which the rewritten class
        // keeps; update is the descriptor of sendBlockUpdated(BlockPos, BlockState, BlockState,
        // int).
        String level = "net/minecraft/server/level/ServerLevel", self = "travelers/mixin/world/ServerLevelMixin";
        String update = "(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/state/BlockState;I)V";
        // COMPUTE_MAXS lets the added methods pass visitMaxs(0, 0), and none of them branch, so no
        // stack map frames are needed.
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(ServerLevelMixin.class.getResourceAsStream("ServerLevelMixin.class")).accept(new ClassVisitor(Opcodes.ASM9, out) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                // The class keeps its name but now extends ServerLevel and implements
                // ServerLevelAccessor, as it would once applied.
                super.visit(version, access, name, signature, level, new String[] {"travelers/mixin/ServerLevelAccessor"});
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                // Every constructor in the mixin is dropped and replaced by the one added below,
                // which calls ServerLevel's constructor.
                return name.equals("<init>") ? null : super.visitMethod(access, name, descriptor, signature, exceptions);
            }
        }, 0);
        MethodVisitor init = out.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "(Lnet/minecraft/server/MinecraftServer;)V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitVarInsn(Opcodes.ALOAD, 1);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, level, "<init>", "(Lnet/minecraft/server/MinecraftServer;)V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        // The accessor passes this to the static navigatingMobs below and returns its result.
        MethodVisitor accessor = out.visitMethod(Opcodes.ACC_PUBLIC, "travelers$getNavigatingMobs", "()Ljava/util/Set;", null, null);
        accessor.visitVarInsn(Opcodes.ALOAD, 0);
        accessor.visitMethodInsn(Opcodes.INVOKESTATIC, "travelers/mixin/world/ServerLevelMixinTest", "navigatingMobs", "(L" + level + ";)Ljava/util/Set;", false);
        accessor.visitInsn(Opcodes.ARETURN);
        accessor.visitMaxs(0, 0);
        MethodVisitor send = out.visitMethod(Opcodes.ACC_PUBLIC, "sendBlockUpdated", update, null, null);
        // Slots 0 to 4 hold this, the position, the two block states and the int flags, so only
        // slot 4 is loaded with ILOAD.
        for (int i = 0; i < 5; i++) send.visitVarInsn(i == 4 ? Opcodes.ILOAD : Opcodes.ALOAD, i);
        // null is passed for the CallbackInfo, and the injector is reached by invokespecial on
        // this class before ServerLevel's own update runs.
        send.visitInsn(Opcodes.ACONST_NULL);
        send.visitMethodInsn(Opcodes.INVOKESPECIAL, self, "injectCustomPathfinding", update.replace("I)V", "ILorg/spongepowered/asm/mixin/injection/callback/CallbackInfo;)V"), false);
        for (int i = 0; i < 5; i++) send.visitVarInsn(i == 4 ? Opcodes.ILOAD : Opcodes.ALOAD, i);
        send.visitMethodInsn(Opcodes.INVOKESPECIAL, level, "sendBlockUpdated", update, false);
        send.visitInsn(Opcodes.RETURN);
        send.visitMaxs(0, 0);
        byte[] bytes = out.toByteArray();
        // A child loader of the test's loader defines the bytes, and the null name lets
        // defineClass take the name from the class file.
        Class<?> applied = new ClassLoader(ServerLevelMixinTest.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        // The new MinecraftServer() fits the one constructor added above.
        return (ServerLevel) applied.getConstructor(MinecraftServer.class).newInstance(new MinecraftServer());
    }

    /**
     * Reads ServerLevel's private navigatingMobs field by reflection and returns the set object
     * itself.
     */
    public static Set<Mob> navigatingMobs(ServerLevel level) throws ReflectiveOperationException {
        Field field = ServerLevel.class.getDeclaredField("navigatingMobs");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        Set<Mob> mobs = (Set<Mob>) field.get(level);
        return mobs;
    }

    @Test
    void aBlockPlacedOnTheRemainingPathMakesThatMobReplanAndEveryChangeReachesLaterSearches() throws Exception {
        ServerLevel level = levelWithMixin();
        // This builds a 10 × 10 floor at y = 0 and a wall along z = 5 from x = 0 to 7, with a gap
        // at x = 1; x = 8 and 9 stay open, so a way round exists.
        for (int x = 0; x < 10; x++) {
            for (int z = 0; z < 10; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_(), 3);
            if (x != 1 && x < 8) level.setBlock(new BlockPos(x, 1, 5), Blocks.f_50069_.m_49966_(), 3);
        }
        TestAnimal crossing = TestHost.spawn(Kind.GROUND, level, 1.5, 1, 1.5);
        TestAnimal aside = TestHost.spawn(Kind.GROUND, level, 9.5, 1, 1.5);
        crossing.getNavigationController().moveTo(1.5, 1, 8.5);
        aside.getNavigationController().moveTo(9.5, 1, 8.5);
        // Both searches must finish within 2000 ticks.
        assertTrue(TestHost.tickUntil(level, () -> crossing.getNavigationController().getPath() != null
                && aside.getNavigationController().getPath() != null, 2000));
        TravelersPath before = crossing.getNavigationController().getPath();
        TravelersPath asideBefore = aside.getNavigationController().getPath();
        // a replan would now start from here and differ
        aside.setPos(9.5, 1, 3.5);
        BlockPos gap = new BlockPos(1, 1, 5);
        // The crossing mob's route runs through the gap, so the block placed next lands on its
        // remaining path.
        assertTrue(before.getNodes().stream().anyMatch(n -> n.asBlockPos().equals(gap)));

        level.setBlock(gap, Blocks.f_50069_.m_49966_(), 3);

        // The wait ends when the controller holds a different path object.
        assertTrue(TestHost.tickUntil(level, () -> crossing.getNavigationController().getPath() != before, 2000));
        TravelersPath after = crossing.getNavigationController().getPath();
        assertFalse(after.sameAs(before));
        assertTrue(after.getNodes().stream().noneMatch(n -> n.asBlockPos().equals(gap)));
        assertTrue(after.canReach());
        // With x = 0 to 7 now closed, ending at (1, 1, 8) means the route goes round through x = 8
        // or 9.
        assertEquals(new BlockPos(1, 1, 8), after.getEndNode().asBlockPos());
        // The level's path cache now classifies the filled gap as BLOCKED.
        assertEquals(TravelersPathType.BLOCKED, TravelersMain.getCache(level).getOrCompute(level, gap));
        // The result of this wait is not asserted: it runs out its 50 ticks, and assertSame then
        // shows that the aside mob, whose path avoids the gap, kept its path object even though it
        // was moved.
        TestHost.tickUntil(level, () -> aside.getNavigationController().getPath() != asideBefore, 50);
        assertSame(asideBefore, aside.getNavigationController().getPath());

        // a wall placed while no mob navigates reaches the next search as well
        crossing.getNavigationController().stop();
        aside.getNavigationController().stop();
        // Filling x = 8 and 9 closes z = 5 from x = 0 to 9.
        for (int x = 8; x < 10; x++) level.setBlock(new BlockPos(x, 1, 5), Blocks.f_50069_.m_49966_(), 3);
        crossing.getNavigationController().moveTo(1.5, 1, 8.5);
        assertTrue(TestHost.tickUntil(level, () -> crossing.getNavigationController().getPath() != null, 2000));
        // With the whole row closed, the path that was found must stay off z = 5 entirely.
        assertTrue(crossing.getNavigationController().getPath().getNodes().stream().noneMatch(n -> n.z == 5));
    }
}
