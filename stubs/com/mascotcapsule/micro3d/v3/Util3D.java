package com.mascotcapsule.micro3d.v3;

/**
 * Stand-in for the phone vendor's 3D utility class, which no registry serves. It holds only the
 * member the game calls: the integer square root.
 */
public class Util3D {
	/**
	 * Largest r with r * r <= x; 0 for x <= 0.
	 */
	public static final int sqrt(int x) {
		if (x <= 0) {
			return 0;
		}
		int r = 0;
		int bit = 1 << 30;
		while (bit > x) {
			bit >>= 2;
		}
		while (bit != 0) {
			if (x >= r + bit) {
				x -= r + bit;
				r = (r >> 1) + bit;
			} else {
				r >>= 1;
			}
			bit >>= 2;
		}
		return r;
	}
}
