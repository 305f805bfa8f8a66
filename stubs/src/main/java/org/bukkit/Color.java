// Stand-in for the Bukkit 1.8 API.
package org.bukkit;

public final class Color {

	public static final Color BLUE = new Color("BLUE");
	public static final Color AQUA = new Color("AQUA");

	private final String name;

	private Color(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the name; Bukkit's Color prints its RGB value.
		return name;
	}
}
