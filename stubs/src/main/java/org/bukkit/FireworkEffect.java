// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {

	public enum Type {
		BALL_LARGE
	}

	private final String description;

	private FireworkEffect(String description) {
		this.description = description;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public String toString() {
		return description;
	}

	public static final class Builder {

		/**
		 * Starts null here, so an effect built without with() prints null; Bukkit's builder starts
		 * at BALL.
		 */
		private Type type;
		private final List<Color> colors = new ArrayList<Color>(), fades = new ArrayList<Color>();
		private boolean flicker, trail;

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		public Builder withFade(Color color) {
			fades.add(color);
			return this;
		}

		public Builder flicker(boolean flicker) {
			this.flicker = flicker;
			return this;
		}

		public Builder trail(boolean trail) {
			this.trail = trail;
			return this;
		}

		public FireworkEffect build() {
			return new FireworkEffect(type + " colors " + colors + " fades " + fades + " flicker " + flicker + " trail " + trail);
		}
	}
}
