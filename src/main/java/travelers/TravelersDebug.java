/*
 * Registers a Brigadier command tree, "travelers rendering <debugType>", that toggles global debug
 * switches kept as static fields. Typing a registered mod id plus "_only" flips that lower-cased
 * id in ENABLED_DEBUGS. Any other word is matched against a fixed set of names, and each match
 * flips one boolean. The fields are read directly by other code, such as the pathfinding renderer
 * checking debugPath, so a toggle takes effect on that code's next pass with no further calls.
 */
package travelers;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashSet;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TravelersDebug {
    /**
     * Lower-cased mod locations whose debug output is enabled.
     **/
    public static final HashSet<String> ENABLED_DEBUGS = new HashSet<>();

    /**
     * The source must pass the requires check with argument 2 before the literals are offered. The
     * argument is a greedy string, so the whole rest of the input, spaces included, becomes
     * debugType.
     */
    public static final LiteralArgumentBuilder<CommandSourceStack> debugCommand = Commands.m_82127_("travelers")
            .requires((commandSource) -> commandSource.m_6761_(2))
            .then(Commands.m_82127_("rendering")
                    .then(Commands.m_82129_("debugType", StringArgumentType.greedyString()).suggests((context, builder) -> {
                        // Suggestions list the fixed switch names; "debugVanilla" is accepted by
                        // the switch below but is not suggested here.
                        builder
                                .suggest("path")
                                .suggest("goal")
                                .suggest("chunkrender")
                                .suggest("collisionbox")
                                .suggest("water")
                                .suggest("chunkborder")
                                .suggest("heightmap")
                                .suggest("neighbours")
                                .suggest("structures")
                                .suggest("light")
                                .suggest("worldgen")
                                .suggest("solidface")
                                .suggest("skylight");
                        // One suggestion per registered mod id, e.g. a registered "Birds" yields
                        // "birds_only".
                        for (String registeredLocation : TravelersMain.registeredLocations) {
                            builder.suggest(registeredLocation.toLowerCase(Locale.ROOT) + "_only");
                        }
                        return builder.buildFuture();
                    }).executes((context) -> {
                        String debugType = context.getArgument("debugType", String.class);
                        // Mod-specific toggles are tried before the fixed names, and
                        // equalsIgnoreCase makes "BIRDS_ONLY" match a registered "Birds"; the
                        // first matching id handles the command and returns.
                        for (String location : TravelersMain.registeredLocations) {
                            if (debugType.equalsIgnoreCase(location.toLowerCase(Locale.ROOT) + "_only")) {
                                // Each identical command flips the state again, so repeated
                                // commands alternate between enabled and disabled.
                                if (TravelersDebug.ENABLED_DEBUGS.contains(location.toLowerCase(Locale.ROOT))) {
                                    TravelersDebug.ENABLED_DEBUGS.remove(location.toLowerCase(Locale.ROOT));
                                } else {
                                    TravelersDebug.ENABLED_DEBUGS.add(location.toLowerCase(Locale.ROOT));
                                }
                                context.getSource().m_230896_().m_213846_(Component.m_237113_("TL > ").m_130940_(ChatFormatting.RED).m_7220_(Component.m_237115_("command.travelers.debug.update")).m_130940_(ChatFormatting.GRAY));
                                // Every path of this executor returns 0 after sending the same
                                // translated update message.
                                return 0;
                            }
                        }
                        // Fixed names are matched case-sensitively, unlike the _only form, so
                        // "Path" falls through to default.
                        switch (debugType) {
                            case "debugVanilla" ->
                                    TravelersDebug.debugVanillaAnimals = !TravelersDebug.debugVanillaAnimals;
                            case "path" ->
                                    TravelersDebug.debugPath = !TravelersDebug.debugPath;
                            case "goal" ->
                                    TravelersDebug.debugGoal = !TravelersDebug.debugGoal;
                            case "chunkrender" ->
                                    TravelersDebug.debugChunkRender = !TravelersDebug.debugChunkRender;
                            case "collisionbox" ->
                                    TravelersDebug.debugCollisionBox = !TravelersDebug.debugCollisionBox;
                            case "water" ->
                                    TravelersDebug.debugWater = !TravelersDebug.debugWater;
                            case "chunkborder" ->
                                    TravelersDebug.debugChunkBorder = !TravelersDebug.debugChunkBorder;
                            case "heightmap" ->
                                    TravelersDebug.debugHeightMap = !TravelersDebug.debugHeightMap;
                            // The command word is "neighbours" while the field is debugNeighbors.
                            case "neighbours" ->
                                    TravelersDebug.debugNeighbors = !TravelersDebug.debugNeighbors;
                            case "structures" ->
                                    TravelersDebug.debugStructures = !TravelersDebug.debugStructures;
                            case "light" ->
                                    TravelersDebug.debugLight = !TravelersDebug.debugLight;
                            case "worldgen" ->
                                    TravelersDebug.debugWorldGenAttempt = !TravelersDebug.debugWorldGenAttempt;
                            case "solidface" ->
                                    TravelersDebug.debugSolidFace = !TravelersDebug.debugSolidFace;
                            case "skylight" ->
                                    TravelersDebug.debugSkyLight = !TravelersDebug.debugSkyLight;
                            // Unknown names flip nothing, yet they still send the same update
                            // message as a real toggle.
                            default -> {
                                context.getSource().m_230896_().m_213846_(Component.m_237113_("TL > ").m_130940_(ChatFormatting.RED).m_7220_(Component.m_237115_("command.travelers.debug.update")).m_130940_(ChatFormatting.GRAY));
                                return 0;
                            }
                        }
                        context.getSource().m_230896_().m_213846_(Component.m_237113_("TL > ").m_130940_(ChatFormatting.RED).m_7220_(Component.m_237115_("command.travelers.debug.update")).m_130940_(ChatFormatting.GRAY));
                        return 0;
                    })));

    /**
     * Initial states: debugVanillaAnimals and debugPath start enabled and every other switch
     * starts disabled; these static values are shared by all readers and persist until toggled
     * again.
     */
    public static boolean debugVanillaAnimals = true;
    public static boolean debugPath = true;
    public static boolean debugGoal = false;
    public static boolean debugWater = false;
    public static boolean debugChunkBorder = false;
    public static boolean debugHeightMap = false;
    public static boolean debugCollisionBox = false;
    public static boolean debugNeighbors = false;
    public static boolean debugStructures = false;
    public static boolean debugLight = false;
    public static boolean debugWorldGenAttempt = false;
    public static boolean debugSolidFace = false;
    public static boolean debugChunkRender = false;
    public static boolean debugSkyLight = false;
}
