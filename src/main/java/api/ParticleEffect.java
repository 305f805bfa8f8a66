package api;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * Particle effects shown to the players around a location, each through its org.bukkit.Effect.
 */
public enum ParticleEffect {

	HEART(Effect.HEART);

	private final Effect effect;

	ParticleEffect(Effect effect) {
		this.effect = effect;
	}

	/**
	 * Shows amount particles around center, spread by the offsets, to the players within 16 blocks.
	 */
	public void display(Location center, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		center.getWorld().spigot().playEffect(center, effect, 0, 0, offsetX, offsetY, offsetZ, speed, amount, 16);
	}

}
