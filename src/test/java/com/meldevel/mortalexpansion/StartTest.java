/*
 * Runs Launcher.main with a scripted console as standard input and captures standard output.
 * Afterwards it checks the printed replies and that the mod's block and item are in the built-in
 * registries under the mod's ids.
 */
package com.meldevel.mortalexpansion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.meldevel.mortalexpansion.block.GraveBlock;
import com.meldevel.mortalexpansion.item.EmfReaderItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

/** The mod starts on the host, fills its registries and answers console commands. */
class StartTest {
    /**
     * Builds ids in the mortal_expansion namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("mortal_expansion", path);
    }

    @Test
    void consoleStartsTheModAndAnswersCommands() throws Exception {
        // The real streams are saved so the finally block restores them even if the launch throws.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // The mod's tiers command, an unknown command, then stop as the last line.
            System.setIn(new ByteArrayInputStream("mortalexpansion tiers\nno_such_command\nstop\n".getBytes(StandardCharsets.UTF_8)));
            // Auto-flush makes every printed line reach the buffer before it is read.
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Launcher.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String console = printed.toString(StandardCharsets.UTF_8);
        // Passing the whole console as the message shows the full output on failure.
        assertTrue(console.contains("Void=0-9, Natural=10-19"), console);
        assertTrue(console.contains("Unknown command"), console);
        assertTrue(BuiltInRegistries.BLOCK.get(id("grave")) instanceof GraveBlock);
        assertTrue(BuiltInRegistries.ITEM.get(id("emf_reader")) instanceof EmfReaderItem);
        // The grave block maps back to the same id it was fetched by.
        assertEquals(id("grave"), BuiltInRegistries.BLOCK.getKey(BuiltInRegistries.BLOCK.get(id("grave"))));
    }
}
