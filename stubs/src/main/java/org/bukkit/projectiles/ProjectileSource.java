// Stand-in for the Bukkit 1.8 API.
package org.bukkit.projectiles;

import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public interface ProjectileSource {

	<T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity);
}
