/*
 * Turns diamond pickaxes and shovels that carry the gold "Excavation I" lore line into tools that
 * break a 3x3 square. The constructor registers two crafting recipes that produce such tools. A
 * left-click on a block with a lored tool stores the clicked face for that player in a shared map.
 * The break handler later reads that face to choose which plane of eight neighbours to break, and
 * the quit handler clears the entry. A break only widens after an earlier left-click has stored a
 * face.
 */
package better;

import java.util.ArrayList;
import java.util.HashMap;

import main.MainClass;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class TConstructTools implements Listener {

    MainClass plugin;
    /**
     * Holds the last face each player left-clicked with a lored tool. It is written only by
     * onPlayerInteract and read by onBlockBreakEvent. A player with no entry yields null, which
     * matches none of the break branches, so only the original block breaks.
     */
    HashMap<Player, BlockFace> BlockFaceTouchedLastWithHammer = new HashMap<>();

    public TConstructTools(MainClass instance) {

        plugin = instance;
        // Recipes are added when this listener is built, so they exist only when MainClass enables
        // the feature.
        createHammerRecipe();

    }


    private void createHammerRecipe() {
        ItemStack result = new ItemStack(Material.DIAMOND_PICKAXE);
        ItemMeta imeta = result.getItemMeta();
        ArrayList<String> lores = new ArrayList<>();
        // Both event handlers test for this exact string, so the text here and in the handlers
        // must stay in step.
        lores.add("§6Excavation I");
        imeta.setLore(lores);
        result.setItemMeta(imeta);
        ShapedRecipe r = new ShapedRecipe(result);
        // Grid: diamonds in the four corners, stone at top centre and on both middle sides, an
        // anvil at bottom centre, and the plain tool in the centre.
        r.shape("ACA", "CDC", "ABA");
        r.setIngredient('A', Material.DIAMOND);
        r.setIngredient('B', Material.ANVIL);
        r.setIngredient('C', Material.STONE);
        r.setIngredient('D', Material.DIAMOND_PICKAXE);
        plugin.getServer().addRecipe(r);

        // Same grid as the pickaxe recipe, with a shovel in the centre and as the result.
        ItemStack result2 = new ItemStack(Material.DIAMOND_SPADE);
        ItemMeta imeta2 = result2.getItemMeta();
        ArrayList<String> lores2 = new ArrayList<>();
        lores2.add("§6Excavation I");
        imeta2.setLore(lores2);
        result2.setItemMeta(imeta2);
        ShapedRecipe r2 = new ShapedRecipe(result2);
        r2.shape("ACA", "CDC", "ABA");
        r2.setIngredient('A', Material.DIAMOND);
        r2.setIngredient('B', Material.ANVIL);
        r2.setIngredient('C', Material.STONE);
        r2.setIngredient('D', Material.DIAMOND_SPADE);
        plugin.getServer().addRecipe(r2);

    }

    // A break that another plug-in or a protection cancelled widens to nothing.
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreakEvent(BlockBreakEvent event) {

        Player p = event.getPlayer();
        Block b = event.getBlock();

        if (p.getItemInHand().getType() == Material.DIAMOND_PICKAXE || p.getItemInHand().getType() == Material.DIAMOND_SPADE) {

            // Only the first lore line is tested, and only as a substring, so a first line of
            // "§6Excavation II" passes as well.
            if (p.getItemInHand().getItemMeta().hasLore() && p.getItemInHand().getItemMeta().getLore().get(0).contains("§6Excavation I")) {

                // Break the 3x3 plane around the block that faces the side last hit
                if (BlockFaceTouchedLastWithHammer.get(p) == BlockFace.EAST || BlockFaceTouchedLastWithHammer.get(p) == BlockFace.WEST) {

                    // breakNaturally drops each block's items in place and does not raise a
                    // BlockBreakEvent, so these extra breaks do not feed back into this handler.
                    // Example: a clicked EAST face means the player faces along the x axis, so the
                    // square spans y and z: up, north, down, south and the four corners between
                    // them.
                    b.getRelative(BlockFace.UP).breakNaturally();
                    b.getRelative(BlockFace.UP).getRelative(BlockFace.NORTH).breakNaturally();

                    b.getRelative(BlockFace.NORTH).breakNaturally();
                    b.getRelative(BlockFace.DOWN).getRelative(BlockFace.NORTH).breakNaturally();

                    b.getRelative(BlockFace.DOWN).breakNaturally();
                    b.getRelative(BlockFace.DOWN).getRelative(BlockFace.SOUTH).breakNaturally();
                    b.getRelative(BlockFace.SOUTH).breakNaturally();
                    b.getRelative(BlockFace.UP).getRelative(BlockFace.SOUTH).breakNaturally();

                } else if (BlockFaceTouchedLastWithHammer.get(p) == BlockFace.NORTH || BlockFaceTouchedLastWithHammer.get(p) == BlockFace.SOUTH) {

                    // A NORTH or SOUTH face puts the square in the x–y plane, so west and east
                    // take the place of north and south.
                    b.getRelative(BlockFace.UP).breakNaturally();
                    b.getRelative(BlockFace.UP).getRelative(BlockFace.WEST).breakNaturally();

                    b.getRelative(BlockFace.WEST).breakNaturally();
                    b.getRelative(BlockFace.DOWN).getRelative(BlockFace.WEST).breakNaturally();

                    b.getRelative(BlockFace.DOWN).breakNaturally();
                    b.getRelative(BlockFace.DOWN).getRelative(BlockFace.EAST).breakNaturally();
                    b.getRelative(BlockFace.EAST).breakNaturally();
                    b.getRelative(BlockFace.UP).getRelative(BlockFace.EAST).breakNaturally();

                } else if (BlockFaceTouchedLastWithHammer.get(p) == BlockFace.UP || BlockFaceTouchedLastWithHammer.get(p) == BlockFace.DOWN) {

                    // A top or bottom face gives a horizontal ring, which uses the four diagonal
                    // faces for its corners.
                    b.getRelative(BlockFace.NORTH).breakNaturally();
                    b.getRelative(BlockFace.NORTH_EAST).breakNaturally();

                    b.getRelative(BlockFace.EAST).breakNaturally();
                    b.getRelative(BlockFace.SOUTH_EAST).breakNaturally();

                    b.getRelative(BlockFace.SOUTH).breakNaturally();
                    b.getRelative(BlockFace.SOUTH_WEST).breakNaturally();

                    b.getRelative(BlockFace.WEST).breakNaturally();
                    b.getRelative(BlockFace.NORTH_WEST).breakNaturally();

                }
            }
        }

    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {

        ItemStack istack = event.getPlayer().getItemInHand();

        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {

            if (istack.getType() == Material.DIAMOND_PICKAXE || istack.getType() == Material.DIAMOND_SPADE) {

                // Unlike the break handler, this tests whole lore entries anywhere in the list, so
                // it accepts only an exact "§6Excavation I" or "§6Excavation II".
                if (istack.getItemMeta().hasLore() && (istack.getItemMeta().getLore().contains("§6Excavation I") || istack.getItemMeta().getLore().contains("§6Excavation II"))) {
                    // Each left-click overwrites the entry, so the face used is the one hit just
                    // before the block breaks.
                    BlockFaceTouchedLastWithHammer.put(event.getPlayer(), event.getBlockFace());
                }
            }
        }
    }

    /**
     * A player who leaves drops his entry, so the map keeps no Player objects.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        BlockFaceTouchedLastWithHammer.remove(event.getPlayer());
    }

}
