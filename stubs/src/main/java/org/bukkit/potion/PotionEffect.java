// Stand-in for the Bukkit 1.8 API.
package org.bukkit.potion;

public class PotionEffect {

	private final PotionEffectType type;
	private final int duration, amplifier;
	private final boolean ambient;

	public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
		// There is no null check here, while Bukkit rejects a null type.
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
	}

	public PotionEffectType getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " amplifier " + amplifier + " for " + duration + " ticks" + (ambient ? " ambient" : "");
	}
}
