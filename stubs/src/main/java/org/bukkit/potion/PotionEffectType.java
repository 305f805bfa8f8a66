// Stand-in for the Bukkit 1.8 API.
package org.bukkit.potion;

public abstract class PotionEffectType {

	public static final PotionEffectType SPEED = new PotionEffectType() {
		@Override
		public String toString() {
			return "SPEED";
		}
	};
}
