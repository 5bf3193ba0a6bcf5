/*
 * Nests an enum of modules, each pairing a fixed number with the lowercase name used in its
 * "module=" query string.
 */
package com.obroren.web.common;

public class Module {
	public static enum QueryModule {
		SWITCHVIEW(0, "switchview"), PORTADMIN(1, "portadmin"), SWITCHADMIN(2,
				"switchadmin"), ZONEADMIN(3, "zoneadmin"), FCR(4, "fcr"), PERFORMANCE(
				5, "performance"), FABRICWATCH(6, "fabricwatch");
		private final String name;

		/**
		 * Set from the constructor argument and separate from Enum.ordinal(), though the values
		 * given here match declaration order.
		 */
		private final int ordinal;

		private QueryModule(int ordinal, String name) {
			this.name = name;
			this.ordinal = ordinal;
		}

		public String getName() {
			return name;
		}

		public int getOrdinal() {
			return ordinal;
		}

		public String getQuery() {
			return "module=" + getName();
		}

		public String toString() {
			return name;
		}

	}
}
