/*
 * Gives players configured selector items and opens configured chest menus, all driven by
 * config.yml read fresh on each event. Four triggers lead to OpenSelector, which puts a named item
 * in a hotbar slot, or to OpenInventory, which builds a chest menu: walking onto a listed block,
 * clicking a block beside a listed block, typing a listed command, or using a selector item.
 * Clicking an item in such a menu runs RunItemAction, which dispatches console commands, opens
 * another menu or sends messages. The Lore, Item and Meta fields are shared scratch objects that
 * every item build overwrites.
 */
package Stan.AdvancedSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
  
  /**
   * Used only for the enable and disable messages.
   */
  public final Logger logger = Logger.getLogger("Minecraft");
  
  /**
   * Scratch lore list shared by OpenSelector and OpenInventory; it is cleared before each item is
   * built so lines from the previous item do not carry over.
   */
  List<String> Lore = new ArrayList<>();
  
  /**
   * The initial stack is replaced before use in both OpenSelector and OpenInventory.
   */
  ItemStack Item = new ItemStack(Material.STONE, 1);
  
  ItemMeta Meta;
  
  public void onEnable() {
    getServer().getPluginManager().registerEvents(this, this);
    saveDefaultConfig();
    
    try {
      // An IOException from Metrics is swallowed so that the plugin still finishes enabling.
      Metrics metrics = new Metrics(this);
      metrics.start();
    } catch (IOException ignored) {}
    
    this.logger.info("[" + getDescription().getName() + "] Enabled " + getDescription().getName() + " v" + getDescription().getVersion());
  }
  
  /**
   * Reloads from disk before saving, so the saved file keeps the on-disk content rather than any
   * in-memory changes.
   */
  public void onDisable()
  {
    reloadConfig();
    saveConfig();
    this.logger.info("[" + getDescription().getName() + "] Disabled " + getDescription().getName() + " v" + getDescription().getVersion());
  }
  
  /**
   * Dispatches on the typed label rather than cmd.getName(), so aliases do not match, and it
   * returns true for every label, so the server never prints a usage message.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    if (commandLabel.equalsIgnoreCase("ASReload"))
    {
      // Non-ops get no reply at all.
      if (sender.isOp())
      {
        reloadConfig();
        saveConfig();
        sender.sendMessage("AdvancedSelector v" + getDescription().getVersion() + " Config Reloaded!");
      }
    }

    if (commandLabel.equalsIgnoreCase("SetData"))
    {
      if ((sender instanceof Player))
      {
        Player Speler = (Player)sender;
        if (sender.isOp())
        {
          if (Speler.getTargetBlock(null, 10) != null)
          {
            if ((args.length == 1) && (args[0] != null))
            {
              Block B = Speler.getTargetBlock(null, 10);
              // The old data byte is read before the change so it can be reported afterwards.
              byte OldData = B.getState().getData().getData();
              byte Data = 0;

              try
              {
                // Byte.parseByte accepts only -128..127; for example "300" or "abc" throws and
                // ends with the usage message, leaving the block unchanged.
                Data = Byte.parseByte(args[0]);
              } catch (Exception E) { 
                Speler.sendMessage("AdvancedSelector SetData Usage: /SetData <Number>");
                return true;
              }

              // The block's data is written first, then its state is updated.
              B.setData(Data);
              B.getState().update();

              Speler.sendMessage("AdvancedSelector Data Changed From " + OldData + " To " + Data);
            }
            else
            {
              Speler.sendMessage("AdvancedSelector SetData Usage: /SetData <Number>");
            }
          }
          else
          {
            Speler.sendMessage("AdvancedSelector SetData No Block In Range (10 Blocks Max)");
          }
        }
      }
    }
    return true;
  }
  
  @EventHandler
  public void onMove(PlayerMoveEvent e)
  {
    // Moves already cancelled by another listener open nothing.
    if (e.isCancelled()) return;
    // Looks at the block under the destination, i.e. the block the player is standing on.
    if ((e.getTo().getBlock() != null) && (e.getTo().getBlock().getRelative(BlockFace.DOWN) != null) && 
      (getConfig().getStringList("onWalkOverBlockList") != null))
    {
      for (String S : getConfig().getStringList("onWalkOverBlockList"))
      {
        // Entries have the form "id:sub!Selector!name"; for example "35:4!Selector!Main" gives id
        // 35, sub value 4 and selector Main, and entries whose second part is not Selector are
        // skipped.
        if (S.split("!")[1].equalsIgnoreCase("Selector"))
        {
          int ID = Integer.parseInt(S.split("!")[0].split(":")[0]);
          byte IDSub = Byte.parseByte(S.split("!")[0].split(":")[1]);
          // Both the type id and the data value must match, and OpenSelector runs again on every
          // move event over the block, re-placing the item each time.
          if ((e.getTo().getBlock().getRelative(BlockFace.DOWN).getTypeId() == ID ) && (e.getTo().getBlock().getRelative(BlockFace.DOWN).getData() == IDSub )) {
            OpenSelector(S.split("!")[2], e.getPlayer());
          }
        }
      }
    }
  }
  
  @EventHandler
  public void onInteract(PlayerInteractEvent e)
  {
    // Selector items are only checked when the player is holding something.
    if (e.getItem() != null) {
      for (String s :  getConfig().getStringList("Selectors") ) {
        
        // The ID setting is "id:sub"; both halves are parsed as integers.
        String[] IDParts =  getConfig().getString("Selector." + s + ".ID").split(":");
        int ID = Integer.parseInt(IDParts[0]);
        int IDSub = Integer.parseInt(IDParts[1]);
        
        // A selector matches on type id, data value and display name, with the name compared
        // without colour codes and ignoring case.
        if ((e.getItem().getTypeId() == ID ) && (e.getItem().getData().getData() == IDSub ) && 
          (e.getItem().hasItemMeta()) && (e.getItem().getItemMeta().hasDisplayName()) && (ChatColor.stripColor(e.getItem().getItemMeta().getDisplayName()).equalsIgnoreCase(ChatColor.stripColor(Colorize( getConfig().getString("Selector." + s + ".Name")))))) {
          // The interaction is cancelled as soon as the item matches, whatever the click mode, so
          // a selector never performs its normal use.
          e.setCancelled(true);
          
          String ClickMode =  getConfig().getString("Selector." + s + ".InteractClickMode");

          // Left and Right accept only the air and block clicks on that side; Both accepts any
          // action; any other mode runs nothing.
          if (ClickMode.equalsIgnoreCase("Left")) {
            if ((e.getAction().equals(Action.LEFT_CLICK_AIR)) || (e.getAction().equals(Action.LEFT_CLICK_BLOCK))) {
              RunSelectorAction(e.getPlayer(), getConfig().getString("Selector." + s + ".InteractMode"), 
                getConfig().getStringList("Selector." + s + ".InteractDoes"));
            }
          }
          else if (ClickMode.equalsIgnoreCase("Right")) {
            if ((e.getAction().equals(Action.RIGHT_CLICK_AIR)) || (e.getAction().equals(Action.RIGHT_CLICK_BLOCK))) {
              RunSelectorAction(e.getPlayer(), getConfig().getString("Selector." + s + ".InteractMode"), 
                getConfig().getStringList("Selector." + s + ".InteractDoes"));
            }
          }
          else if (ClickMode.equalsIgnoreCase("Both")) {
            RunSelectorAction(e.getPlayer(), getConfig().getString("Selector." + s + ".InteractMode"), 
              getConfig().getStringList("Selector." + s + ".InteractDoes"));
          }
        }
      } }
    // Entries have the form "id:sub!kind!target", where kind is Selector or Inventory.
    if ((getConfig().getStringList("onInteractWithBlockList") != null) && 
      (e.getClickedBlock() != null))
    {
      for (String S : getConfig().getStringList("onInteractWithBlockList"))
      {
        int ID = Integer.parseInt(S.split("!")[0].split(":")[0]);
        byte IDSub = Byte.parseByte(S.split("!")[0].split(":")[1]);
        
        Block B = e.getClickedBlock();
        Block Neighbour = null;
        // The clicked block's data value picks the neighbouring block to check
        switch (B.getData()) {
        // For example a clicked block with data 2 checks its western neighbour against the entry.
        case 2:  Neighbour = B.getRelative(BlockFace.WEST); break;
        case 3:  Neighbour = B.getRelative(BlockFace.EAST); break;
        case 4:  Neighbour = B.getRelative(BlockFace.SOUTH); break;
        case 5:  Neighbour = B.getRelative(BlockFace.NORTH); break;
        }
        // Data values other than 2 to 5 leave Neighbour null, so such a click never matches.
        if ((Neighbour != null) && (Neighbour.getState().getTypeId() == ID ) && (Neighbour.getState().getData().getData() == IDSub )) {
          // A match cancels the click itself, whichever kind the entry names.
          e.setCancelled(true);
          if (S.split("!")[1].equalsIgnoreCase("Selector")) {
            OpenSelector(S.split("!")[2], e.getPlayer());
          }
          if (S.split("!")[1].equalsIgnoreCase("Inventory")) {
            OpenInventory(e.getPlayer(), S.split("!")[2]);
          }
        }
      }
    }
  }
  
  @EventHandler
  public void preCmd(PlayerCommandPreprocessEvent e) {
    if (e.getMessage() != null)
    {
      // Takes the first word and removes every slash; for example "/menu open" becomes "menu".
      String Msg = "";
      if (e.getMessage().contains(" ")) {
        Msg = e.getMessage().split(" ")[0];
      }
      else {
        Msg = e.getMessage();
      }
      Msg = Msg.replace("/", "");
      
      if ((getConfig().getStringList("onCommandList") != null))
      {
        for (String S : getConfig().getStringList("onCommandList"))
        {
          // Entries have the form "command!kind!target"; a match cancels the event so the server
          // does not also run the typed command.
          if (Msg.equalsIgnoreCase(S.split("!")[0]))
          {
            e.setCancelled(true);
            
            if (S.split("!")[1].equalsIgnoreCase("Selector")) {
              OpenSelector(S.split("!")[2], e.getPlayer());
            }
            if (S.split("!")[1].equalsIgnoreCase("Inventory")) {
              OpenInventory(e.getPlayer(), S.split("!")[2]);
            }
          }
        }
      }
    }
  }
  
  public void OpenSelector(String Selector, Player Speler)
  {
    // Does nothing when the selector section is missing.
    if ( getConfig().contains("Selector." + Selector)) {
      String Name = Colorize( getConfig().getString("Selector." + Selector + ".Name"));
      
      this.Lore.clear();
      for (String b :  getConfig().getStringList("Selector." + Selector + ".Lore")) {
        this.Lore.add(Colorize(b));
      }
      // Spot is 1-based in the config; Spot 1 becomes inventory slot 0.
      int Spot =  getConfig().getInt("Selector." + Selector + ".Spot") - 1;
      
      // Builds the stack with damage 0 and the configured sub value as its data byte.
      this.Item = new ItemStack(Material.getMaterial(Integer.parseInt( getConfig().getString("Selector." + Selector + ".ID").split(":")[0])), 1, (short)0,
        Byte.parseByte( getConfig().getString("Selector." + Selector + ".ID").split(":")[1]));
      
      this.Meta = this.Item.getItemMeta();
      this.Meta.setDisplayName(Name);
      this.Meta.setLore(this.Lore);
      this.Item.setItemMeta(this.Meta);
      
      // Overwrites whatever the player had in that slot.
      Speler.getInventory().setItem(Spot, this.Item);
    }
  }
  
  public void RunSelectorAction(Player Speler, String Mode, List<String> Does)
  {
    // Inventory mode opens only the first InteractDoes entry; Command mode runs every entry as the
    // console with {Player} replaced by the player's name; any other mode does nothing.
    if (Mode.equalsIgnoreCase("Inventory")) {
      OpenInventory(Speler, Does.get(0));
    }
    if (Mode.equalsIgnoreCase("Command")) {
      for (String Cmd : Does) {
        Cmd = Cmd.replace("{Player}", Speler.getName());
        getServer().dispatchCommand(getServer().getConsoleSender(), Cmd);
      }
    }
  }
  
  public void OpenInventory(Player Speler, String s)
  {
    // Does nothing when no inventory section with that name exists.
    if ( getConfig().getString("Inventory." + s) != null)
    {
      String Name = Colorize( getConfig().getString("Inventory." + s + ".Name"));
      
      int Size =  getConfig().getInt("Inventory." + s + ".Size");
      
      // The menu has no holder, so onClick recognises it later only by its title.
      Inventory Inv = getServer().createInventory(null, Size, Name);
      
      // Item keys run 1..Size and map to slots i - 1; for Size 27, keys 1..27 fill slots 0..26,
      // and keys without a section leave the slot empty.
      for (int i = 1; i <= Size; i++)
      {
        if ( getConfig().getString("Inventory." + s + ".Items." + i) != null)
        {
          String ItemName = Colorize( getConfig().getString("Inventory." + s + ".Items." + i + ".Name"));
          
          this.Lore.clear();
          for (String b :  getConfig().getStringList("Inventory." + s + ".Items." + i + ".Lore")) {
            this.Lore.add(Colorize(b));
          }
          String[] IDParts =  getConfig().getString("Inventory." + s + ".Items." + i + ".ID").split(":");
          
          int ID = Integer.parseInt(IDParts[0]);
          byte IDSub = Byte.parseByte(IDParts[1]);
          this.Item = new ItemStack(Material.getMaterial(ID), 1, (short)0, IDSub);
          
          this.Meta = this.Item.getItemMeta();
          this.Meta.setDisplayName(ItemName);
          this.Meta.setLore(this.Lore);
          
          this.Item.setItemMeta(this.Meta);
          
          Inv.setItem(i - 1, this.Item);
        }
      }
      Speler.openInventory(Inv);
    }
  }
  
  @EventHandler
  public void onClick(InventoryClickEvent e)
  {
    // Only clicks on real items that carry meta are handled; plain items pass through.
    if ((e.getCurrentItem() != null) && (e.getInventory() != null) && (e.getInventory().getName() != null) && (e.getCurrentItem().getAmount() != 0) && (e.getCurrentItem().hasItemMeta()))
    {
      if (e.getInventory().getType().equals(InventoryType.PLAYER))
      {
        // Clicks in the player's own inventory are blocked unless the player has the bypass
        // permission.
        if (!e.getWhoClicked().hasPermission("AdvancedSelector.Bypass"))
        {
          e.setCancelled(true);
        }
      }
      if (e.getInventory().getType().equals(InventoryType.CHEST))
      {
        // A chest is treated as a menu when its title equals the colourized Name of an entry in
        // the Inventories list, ignoring case.
        for (String s :  getConfig().getStringList("Inventories"))
        {
          if (Colorize( getConfig().getString("Inventory." + s + ".Name")).equalsIgnoreCase(e.getInventory().getName()))
          {
            e.setCancelled(true);
            // A click in the player's own inventory below the menu is cancelled and does nothing more.
            if (e.getRawSlot() >= e.getInventory().getSize()) continue;
            // The menu is closed before the action runs, so an Inventory action then opens its own
            // menu.
            e.getWhoClicked().closeInventory();
            
            // Turns the 0-based slot back into the 1-based config key; the top-left slot 0 reads
            // key 1.
            int Slot = e.getSlot() + 1;
            
            String Actie =  getConfig().getString("Inventory." + s + ".Items." + Slot + ".InteractMode");

            // The permission value "None" lets everyone use the item; otherwise the permission is
            // checked and, failing that, the NoPermission text is sent.
            if (getConfig().getString("Inventory." + s + ".Items." + Slot + ".InteractPermission").equalsIgnoreCase("None"))
            {
              RunItemAction(Actie, Slot, s, e.getWhoClicked().getName());
            }
            else if (e.getWhoClicked().hasPermission(getConfig().getString("Inventory." + s + ".Items." + Slot + ".InteractPermission")))
            {
              RunItemAction(Actie, Slot, s, e.getWhoClicked().getName());
            }
            else
            {
              e.getWhoClicked().sendMessage(Colorize(getConfig().getString("Inventory." + s + ".Items." + Slot + ".NoPermission")));
            }
          }
        }
      }
    }
  }
  
  /**
   * Takes the player's name, so Inventory and Message modes look the player up again by exact
   * name; Command mode runs each InteractDoes entry as the console with {Player} replaced, and any
   * other mode does nothing.
   */
  public void RunItemAction(String Actie, int Slot, String s, String SpelerNaam)
  {
    if (Actie.equalsIgnoreCase("Command"))
    {
      for (String Cmd :  getConfig().getStringList("Inventory." + s + ".Items." + Slot + ".InteractDoes"))
      {
        Cmd = Cmd.replace("{Player}", SpelerNaam);
        getServer().dispatchCommand(getServer().getConsoleSender(), Cmd);
      }
    }
    else if (Actie.equalsIgnoreCase("Inventory"))
    {
      // Only the first InteractDoes entry is used, as the name of the next menu.
      OpenInventory(getServer().getPlayerExact(SpelerNaam), getConfig().getStringList("Inventory." + s + ".Items." + Slot + ".InteractDoes").get(0));
    }
    else if (Actie.equalsIgnoreCase("Message"))
    {
      for (String Cmd :  getConfig().getStringList("Inventory." + s + ".Items." + Slot + ".InteractDoes"))
      {
        getServer().getPlayerExact(SpelerNaam).sendMessage(Colorize(Cmd));
      }
    }
  }
  
  @EventHandler
  public void onDrop(PlayerDropItemEvent e)
  {
    if ((e.getItemDrop() != null) && (e.getItemDrop().getItemStack() != null) && (e.getItemDrop().getItemStack().getAmount() != 0) && (e.getItemDrop().getItemStack().hasItemMeta()))
    {
      // A drop is cancelled when the item's name, without colours and ignoring case, equals any
      // selector's name, unless the player has the bypass permission; type id is not checked.
      for (String s :  getConfig().getStringList("Selectors"))
      {
        if ((ChatColor.stripColor(Colorize( getConfig().getString("Selector." + s + ".Name"))).equalsIgnoreCase(ChatColor.stripColor(e.getItemDrop().getItemStack().getItemMeta().getDisplayName()))) && 
          (!e.getPlayer().hasPermission("AdvancedSelector.Bypass"))) {
          e.setCancelled(true);
        }
      }
    }
  }

  // Replaces &-codes with the matching chat colours
  public String Colorize(String s)
  {
    // Strings without "&" come back unchanged; the codes are case-sensitive, so "&aHi" becomes
    // green "Hi" but "&AHi" is left as typed.
    if (s.contains("&"))
    {
      s = s.replace("&1", new StringBuilder().append(ChatColor.DARK_BLUE).toString());
      s = s.replace("&2", new StringBuilder().append(ChatColor.DARK_GREEN).toString());
      s = s.replace("&3", new StringBuilder().append(ChatColor.DARK_AQUA).toString());
      s = s.replace("&4", new StringBuilder().append(ChatColor.DARK_RED).toString());
      s = s.replace("&5", new StringBuilder().append(ChatColor.DARK_PURPLE).toString());
      s = s.replace("&6", new StringBuilder().append(ChatColor.GOLD).toString());
      s = s.replace("&7", new StringBuilder().append(ChatColor.GRAY).toString());
      s = s.replace("&8", new StringBuilder().append(ChatColor.DARK_GRAY).toString());
      s = s.replace("&9", new StringBuilder().append(ChatColor.BLUE).toString());
      s = s.replace("&0", new StringBuilder().append(ChatColor.BLACK).toString());
      s = s.replace("&a", new StringBuilder().append(ChatColor.GREEN).toString());
      s = s.replace("&b", new StringBuilder().append(ChatColor.AQUA).toString());
      s = s.replace("&c", new StringBuilder().append(ChatColor.RED).toString());
      s = s.replace("&d", new StringBuilder().append(ChatColor.LIGHT_PURPLE).toString());
      s = s.replace("&e", new StringBuilder().append(ChatColor.YELLOW).toString());
      s = s.replace("&f", new StringBuilder().append(ChatColor.WHITE).toString());
      s = s.replace("&r", new StringBuilder().append(ChatColor.RESET).toString());
      s = s.replace("&l", new StringBuilder().append(ChatColor.BOLD).toString());
      s = s.replace("&n", new StringBuilder().append(ChatColor.UNDERLINE).toString());
      s = s.replace("&o", new StringBuilder().append(ChatColor.ITALIC).toString());
      s = s.replace("&m", new StringBuilder().append(ChatColor.STRIKETHROUGH).toString());
      s = s.replace("&k", new StringBuilder().append(ChatColor.MAGIC).toString());
    }
    return s;
  }
}
