// Stand-in for Bukkit's Vector: a velocity.
package org.bukkit.util;

public class Vector
{
	private double x;
	private double y;
	private double z;

	public Vector(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public double getZ()
	{
		return z;
	}

	/**
	 * Returns void, unlike Bukkit's setters, which return the vector.
	 */
	public void setX(double x)
	{
		this.x = x;
	}

	public void setY(double y)
	{
		this.y = y;
	}

	public void setZ(double z)
	{
		this.z = z;
	}
}
