/*
 * Drives the plugin end to end: each test writes a script of console lines, run feeds it to
 * Server.run and captures all output, and the test checks that text. Each test has its own
 * temporary root, so no config.yml exists before the plugin is enabled. Runnables from edit change
 * config.yml on disk at their place in the script while the plugin runs.
 */
package Stan.AdvancedSelector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test types console lines at the stand-in server, which loads the plugin from plugin.yml. */
public class MainTest {
  @Rule public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Must agree with the folder Server.run gives the plugin: root/plugins/<name from plugin.yml>.
   */
  private File config() { return new File(dir.getRoot(), "plugins/AdvancedSelector/config.yml"); }

  /** Runs the lines; a Runnable among them runs once the lines before it are handled. */
  private String run(Object... parts) throws Exception {
    Iterator<Object> it = Arrays.asList(parts).iterator();
    // SequenceInputStream asks for the next element only once the current one is used up, so a
    // Runnable runs when the reader reaches it and adds no text.
    InputStream in = new SequenceInputStream(new Enumeration<InputStream>() {
      public boolean hasMoreElements() { return it.hasNext(); }

      public InputStream nextElement() {
        Object part = it.next();
        if (part instanceof Runnable) ((Runnable) part).run();
        return new ByteArrayInputStream((part instanceof String ? part + "\n" : "").getBytes(StandardCharsets.UTF_8));
      }
    });
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server.run(in, new PrintStream(out, true, "UTF-8"), dir.getRoot());
    return out.toString("UTF-8");
  }

  /**
   * The -1 limit keeps a trailing empty piece, so a match at the very end still counts: "ab ab"
   * split on "ab" gives three pieces, so 2.
   */
  private static int count(String out, String line) { return out.split(Pattern.quote(line), -1).length - 1; }

  /** Edits config.yml on disk while the plugin runs. */
  private Runnable edit(String from, String to) {
    // The file is read when the Runnable runs, not when edit is called, so it sees what the plugin
    // has written by then.
    return () -> {
      try {
        Files.write(config().toPath(), new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8).replace(from, to).getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    };
  }

  @Test
  public void enableWritesConfigAndDisableKeepsAnEditOnDisk() throws Exception {
    // Disable runs at the end of run, and the file must still hold the edit afterwards.
    assertTrue(run("join Stan", "chat Stan /menu", edit("&6Main Menu", "&6Hub")).contains("opened menu \u00a76Main Menu"));
    String saved = new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8);
    assertTrue(saved.contains("&6Hub"));
  }

  @Test
  public void consoleReloadReadsTheDiskAndANonOpCannot() throws Exception {
    // Only the console's line splits the text; Bob's own "Bob issued command: ASReload" stays in
    // out[0], where neither the disk edit nor a non-op reload may show.
    String[] out = run("join Bob", "chat Bob /menu", edit("&6Main Menu", "&6Hub"), "chat Bob /ASReload", "chat Bob /menu", "ASReload", "chat Bob /menu")
        .split("CONSOLE issued command: ASReload\n");
    assertFalse(out[0].contains("Hub"));
    assertFalse(out[0].contains("Reloaded"));
    assertTrue(out[1].startsWith("[to CONSOLE] AdvancedSelector v1.0 Config Reloaded!\n"));
    assertTrue(out[1].contains("Bob opened menu \u00a76Hub"));
  }

  @Test
  public void setDataChangesTheBlockOnlyForAGoodNumberInRange() throws Exception {
    // Op starts at 0 64 0, so the block at 0 64 3 is 3 away and 0 64 30 is 30 away, past the 10
    // the message names; no argument and abc each print the usage.
    String out = run("join Op op", "block 0 64 3 1:3", "look Op 0 64 3", "chat Op /SetData", "chat Op /SetData abc", "chat Op /SetData 5",
        "chat Op /SetData 6", "look Op 0 64 30", "chat Op /SetData 1");
    assertEquals(2, count(out, "Usage: /SetData <Number>"));
    assertTrue(out.contains("Data Changed From 3 To 5\n"));
    assertTrue(out.contains("Data Changed From 5 To 6\n"));
    assertFalse(out.contains("To 0"));
    assertTrue(out.endsWith("[to Op] AdvancedSelector SetData No Block In Range (10 Blocks Max)\n"));
  }

  @Test
  public void walkingOntoTheListedBlockGivesTheColouredSelector() throws Exception {
    // Over 1:0 at 0 64 6 nothing is given, so the first listing is empty; over 133:0 at 0 64 5 the
    // selector lands in slot 0.
    String out = run("join Stan", "block 0 63 5 133:0", "block 0 63 6 1:0", "move Stan 0 64 6", "inv Stan", "move Stan 0 64 5", "inv Stan");
    assertTrue(out.endsWith("Stan's inventory:\nStan's inventory:\n  0: 345:0 \u00a7aServer Selector [\u00a77Right click to open the menu]\n"));
  }

  @Test
  public void aSelectorActsOnItsClickSideOnly() throws Exception {
    // Trailing x y z make interact a click on that block, otherwise on air. The selector in slot 0
    // must act only on a right click and the item in slot 1 only on a left one; the compass in
    // slot 2, with lore but no display name, is only cancelled.
    String out = run("join Stan", "block 5 64 0 68:3", "block 6 64 0 41:0", "interact Stan left 8 5 64 0", "block 0 63 1 133:0", "move Stan 0 64 1",
        "interact Stan left 0", "interact Stan right 1", "interact Stan right 0", "interact Stan left 1",
        "give Stan 2 345:0 unnamed", "interact Stan right 2");
    String cancelled = "PlayerInteractEvent cancelled\n";
    assertTrue(out.startsWith(cancelled + cancelled + cancelled + "Stan opened menu \u00a76Main Menu"));
    assertTrue(out.endsWith("CONSOLE issued command: spawn Stan\n" + cancelled));
  }

  @Test
  public void clickingABlockFacingTheListedNeighbourGivesItsSelector() throws Exception {
    // After the data goes from 3 to 2, the same click prints nothing, not even a cancel.
    String out = run("join Stan", "block 5 64 0 68:3", "block 6 64 0 41:0", "interact Stan right 0 5 64 0", "inv Stan", "block 5 64 0 68:2",
        "interact Stan right 0 5 64 0");
    assertTrue(out.endsWith("PlayerInteractEvent cancelled\nStan's inventory:\n  1: 347:0 \u00a7bSpawn Clock [\u00a77Left click to go to spawn]\n"));
  }

  @Test
  public void aListedCommandOpensItsMenuInsteadOfRunning() throws Exception {
    // Case and arguments do not matter for the listed command; the unlisted /spawn goes on to
    // dispatchCommand.
    String out = run("join Stan", "chat Stan /menu", "chat Stan /MENU x", "chat Stan /spawn");
    assertEquals(2, count(out, "Stan opened menu \u00a76Main Menu\n"));
    assertEquals(2, count(out, "PlayerCommandPreprocessEvent cancelled\n"));
    assertFalse(out.contains("issued command: menu"));
    assertTrue(out.endsWith("Stan issued command: spawn\n"));
  }

  @Test
  public void menuItemsCloseTheMenuAndActBehindTheirPermission() throws Exception {
    // Player.hasPermission answers isOp, so only Stan gets the shop, and each item click first
    // closes the menu. Raw slot 36 lies below the open menu, in Bob's own inventory, and that
    // click is only cancelled.
    String out = run("join Bob", "join Stan op", "chat Bob /menu", "click Bob 0", "chat Bob /menu", "click Bob 1", "chat Bob /menu", "click Bob 2",
        "chat Stan /menu", "click Stan 2", "give Bob 0 2:0 own", "chat Bob /menu", "click Bob 36");
    String closed = "closed menu \u00a76Main Menu\n";
    assertTrue(out.contains("Bob " + closed + "CONSOLE issued command: spawn Bob\nInventoryClickEvent cancelled"));
    assertTrue(out.contains("Bob " + closed + "[to Bob] \u00a7eBe kind.\n[to Bob] \u00a7cNo griefing.\n"));
    assertTrue(out.contains("Bob " + closed + "[to Bob] \u00a7cYou may not open the shop.\n"));
    assertTrue(out.contains("Stan " + closed + "Stan opened menu \u00a7dShop Menu\n  0: 264:0 \u00a7bDiamond []\n"));
    assertTrue(out.endsWith("PlayerCommandPreprocessEvent cancelled\nInventoryClickEvent cancelled\n"));
  }

  @Test
  public void selectorsStayInANonOpsInventory() throws Exception {
    // With no menu open, click 0 hits the player's own slot 0; Bob's click and drop are cancelled,
    // while Stan's both pass.
    String out = run("join Bob", "join Stan op", "block 0 63 0 133:0", "move Bob 0 64 0", "move Stan 0 64 0", "click Bob 0", "drop Bob 0",
        "click Stan 0", "drop Stan 0");
    assertTrue(out.endsWith("InventoryClickEvent cancelled\nPlayerDropItemEvent cancelled\nStan dropped 345:0 \u00a7aServer Selector [\u00a77Right click to open the menu]\n"));
  }
}
