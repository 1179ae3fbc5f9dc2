/*
 * Tests the debug rendering command by posting RegisterCommandsEvent into a fresh Brigadier
 * dispatcher and running commands as a player source. One operator source at permission level 2 is
 * shared by the tests. They check the reply through the last chat message the player received.
 * Each test saves the static TravelersDebug switch it touches and restores it in finally, since
 * the whole run shares those switches.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TravelersDebugTest {
    /**
     * The exact text every accepted rendering command sends back, including one whose name matches
     * no switch.
     */
    private static final String REPLY = "TL > Debug rendering updated";
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static ServerPlayer player;
    private static CommandSourceStack operator;

    @BeforeAll
    static void registerCommands() {
        TestHost.boot();
        dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // A level with no layers has no blocks, which is enough for the player to exist.
        player = new ServerPlayer(TestHost.level());
        operator = new CommandSourceStack(player, 2);
    }

    private static String lastReply() {
        List<Component> messages = player.getReceivedMessages();
        // Reads index size - 1, so it throws if the player has received nothing.
        return messages.get(messages.size() - 1).getString();
    }

    @Test
    void renderingCommandTogglesTheSwitchAndReplies() throws Exception {
        boolean goal = TravelersDebug.debugGoal;
        try {
            dispatcher.execute("travelers rendering goal", operator);
            // The switch is expected inverted from whatever it held before, so the test passes
            // from either starting state.
            assertEquals(!goal, TravelersDebug.debugGoal);
            assertEquals(REPLY, lastReply());
        } finally {
            TravelersDebug.debugGoal = goal;
        }
    }

    @Test
    void modOnlySwitchIsSuggestedMatchedInAnyCaseAndTogglesBack() throws Exception {
        boolean on = TravelersDebug.ENABLED_DEBUGS.contains("testmod");
        try {
            // The trailing space asks for completions of the next argument. Every registered mod
            // id must appear lowercased with an "_only" suffix, next to plain names such as
            // "path".
            List<String> suggestions = dispatcher.getSuggestions("travelers rendering ", operator);
            assertTrue(suggestions.contains("path"));
            for (String mod : TravelersMain.registeredLocations) {
                assertTrue(suggestions.contains(mod.toLowerCase(Locale.ROOT) + "_only"), mod);
            }
            // "TestMod_only" must toggle the same "testmod" entry as the lowercase form, so the
            // two runs together bring the switch back to where it started.
            dispatcher.execute("travelers rendering TestMod_only", operator);
            assertEquals(!on, TravelersDebug.ENABLED_DEBUGS.contains("testmod"));
            assertEquals(REPLY, lastReply());
            dispatcher.execute("travelers rendering testmod_only", operator);
            assertEquals(on, TravelersDebug.ENABLED_DEBUGS.contains("testmod"));
        } finally {
            if (on) TravelersDebug.ENABLED_DEBUGS.add("testmod");
            else TravelersDebug.ENABLED_DEBUGS.remove("testmod");
        }
    }

    @Test
    void lowPermissionIsRefusedAndAnUnknownNameChangesNothing() throws Exception {
        boolean path = TravelersDebug.debugPath;
        try {
            player.getReceivedMessages().clear();
            // Level 1 is refused with a CommandSyntaxException: the switch is unchanged and no
            // reply is sent, which is why the messages were cleared first.
            assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("travelers rendering path", new CommandSourceStack(player, 1)));
            assertEquals(path, TravelersDebug.debugPath);
            assertTrue(player.getReceivedMessages().isEmpty());
            // "Path" with a capital leaves debugPath as it was, yet the command still replies.
            dispatcher.execute("travelers rendering Path", operator);
            assertEquals(path, TravelersDebug.debugPath);
            assertEquals(REPLY, lastReply());
        } finally {
            TravelersDebug.debugPath = path;
        }
    }

    @Test
    void commandIsRegisteredOnlyInDebugMode() {
        // Turned off before the event is posted to a fresh dispatcher. It is set back to true in
        // finally, because boot enabled debug mode for the whole run.
        TravelersMain.isDebugging = false;
        try {
            CommandDispatcher<CommandSourceStack> plain = new CommandDispatcher<>();
            MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(plain));
            assertThrows(CommandSyntaxException.class, () -> plain.execute("travelers rendering path", operator));
        } finally {
            TravelersMain.isDebugging = true;
        }
    }
}
