// Stand-in for the entities of a Bukkit 1.8 server: players (with their inventory), dropped items, arrows,
// snowballs and fireworks.
package standin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Player, PlayerInventory, Arrow, Snowball, Item, Firework {

	private final UUID uniqueId = UUID.randomUUID();
	private final StandInServer world;
	/** PLAYER, ARROW, SNOWBALL, FIREWORK, or the material of a dropped item. */
	public final String type;
	private final String name;
	Location location;
	public Vector velocity;
	ItemStack hand = new ItemStack(Material.AIR), boots, chestplate;
	public ProjectileSource shooter;
	private Entity passenger;
	private boolean onGround, dead;
	boolean teleported;
	private FireworkMeta fireworkMeta = new StandInServer.Meta();
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<PotionEffectType, PotionEffect>();

	StandInEntity(StandInServer world, String type, String name, Location location) {
		this.world = world;
		this.type = type;
		this.name = name;
		this.location = location;
	}

	/** An entity that is not a player moves by its velocity and falls, until it lands on a block that is not AIR. */
	void fly() {
		if (type.equals("PLAYER") || velocity == null || onGround || dead) {
			return;
		}
		location.add(velocity.getX(), velocity.getY(), velocity.getZ());
		// Gravity here is a flat 0.04 a tick with no air drag, while Minecraft also slows a flying
		// entity every tick.
		velocity.setY(velocity.getY() - 0.04);
		if (location.getBlock().getType() != Material.AIR) {
			location = new Location(world, location.getX(), Math.floor(location.getY()) + 1, location.getZ(), location.getYaw(), location.getPitch());
			onGround = true;
			StandInServer.print("landed " + this + " at " + location);
		}
		if (passenger instanceof StandInEntity) {
			Location seat = ((StandInEntity) passenger).location;
			((StandInEntity) passenger).location = new Location(world, location.getX(), location.getY(), location.getZ(), seat.getYaw(), seat.getPitch());
		}
	}

	@Override
	public String toString() {
		return name != null ? name : type + " " + uniqueId;
	}

	@Override
	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
		StandInServer.print("velocity " + this + " " + velocity);
	}

	@Override
	public boolean teleport(Location location) {
		// This fires no PlayerTeleportEvent and always returns true, while Bukkit fires that event
		// for a player and can refuse the teleport.
		this.location = location.clone();
		teleported = true;
		StandInServer.print("teleport " + this + " to " + location);
		return true;
	}

	@Override
	public boolean setPassenger(Entity passenger) {
		this.passenger = passenger;
		StandInServer.print("passenger " + passenger + " on " + this);
		return true;
	}

	@Override
	public boolean isOnGround() {
		return onGround;
	}

	@Override
	public boolean isDead() {
		return dead;
	}

	@Override
	public void remove() {
		dead = true;
		world.entities.remove(this);
		StandInServer.print("removed " + this);
	}

	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		// This always replaces an effect of the same type and returns true, while Bukkit's
		// one-argument addPotionEffect returns false and keeps the old effect if one of that type
		// is present.
		effects.put(effect.getType(), effect);
		StandInServer.print("potion " + this + " added " + effect);
		return true;
	}

	@Override
	public void removePotionEffect(PotionEffectType type) {
		if (effects.remove(type) != null) {
			StandInServer.print("potion " + this + " removed " + type);
		}
	}

	@Override
	public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
		StandInEntity launched = world.add(this + " launched", projectile.getSimpleName().toUpperCase(Locale.ROOT), getEyeLocation(), velocity);
		launched.shooter = this;
		return projectile.cast(launched);
	}

	@Override
	public void setShooter(ProjectileSource shooter) {
		this.shooter = shooter;
	}

	@Override
	public void setPickupDelay(int delay) {
		// nobody picks items up in the stand-in
	}

	@Override
	public FireworkMeta getFireworkMeta() {
		return fireworkMeta;
	}

	@Override
	public void setFireworkMeta(FireworkMeta meta) {
		fireworkMeta = meta;
		StandInServer.print("firework meta " + this + " " + meta);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		StandInServer.print("message " + this + ": " + message);
	}

	@Override
	public PlayerInventory getInventory() {
		return this;
	}

	@Override
	public ItemStack getItemInHand() {
		return hand;
	}

	@Override
	public ItemStack getBoots() {
		return boots;
	}

	@Override
	public ItemStack getChestplate() {
		return chestplate;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		StandInServer.print("sound " + sound + " for " + this + " at " + location + " volume " + volume + " pitch " + pitch);
	}
}
