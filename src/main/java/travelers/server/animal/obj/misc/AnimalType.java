/*
 * Enumerates animal categories, real and fantastical, each pairing its constant with a lowercase
 * snake_case string. The string always equals the constant name in lowercase.
 */
package travelers.server.animal.obj.misc;

public enum AnimalType {
	MAMMAL("mammal"),
	AQUATIC_MAMMAL("aquatic_mammal"),
	SYNAPSID("synapsid"),
	REPTILE("reptile"),
	AQUATIC_REPTILE("aquatic_reptile"),
	AMPHIBIAN("amphibian"),
	FISH("fish"),
	CARTILAGINOUS_FISH("cartilaginous_fish"),
	BIRD("bird"),
	ARTHROPOD("arthropod"),
	INSECT("insect"),
	ARACHNID("arachnid"),
	CRUSTACEAN("crustacean"),
	MOLLUSK("mollusk"),
	CEPHALOPOD("cephalopod"),
	ANNELID("annelid"),
	CNIDARIAN("cnidarian"),
	ECHINODERM("echinoderm"),
	INVERTEBRATE("invertebrate"),
	PLANT("plant"),
	FUNGI("fungi"),
	MICROSCOPIC("microscopic"),
	PARASITIC("parasitic"),
	PELYCOSAUR("pelycosaur"),
	ARCHOSAUR("archosaur"),
	THEROPOD("theropod"),
	SAUROPTERYGIAN("sauropterygian"),
	PTEROSAUR("pterosaur"),
	ICHTHYOSAUR("ichthyosaur"),
	DRACONIC("draconic"),
	BEAST("beast"),
	ELEMENTAL("elemental"),
	UNDEAD("undead"),
	SPIRIT("spirit"),
	DEMON("demon"),
	CELESTIAL("celestial"),
	FANTASY("fantasy"),
	ABERRATION("aberration"),
	MUTANT("mutant"),
	GIANT("giant"),
	SLIME("slime"),
	CONSTRUCT("construct"),
	MACHINE("machine"),
	CYBORG("cyborg"),
	ALIEN("alien"),
	HUMANOID("humanoid");

	/**
	 * Lowercase label fixed per constant, e.g. AQUATIC_MAMMAL holds "aquatic_mammal".
	 */
	private final String name;

	AnimalType(String name) {
		this.name = name;
	}

	/**
	 * Returns the lowercase label, unlike the built-in name(), which would give the uppercase
	 * constant name.
	 */
	public String getName() {
		return this.name;
	}
}
