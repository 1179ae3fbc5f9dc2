/*
 * Targets biomes either by one tag or by an explicit list of keys. Each constructor sets only one
 * of the two, leaving the other null.
 */
package travelers.server.world.obj;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

public class BiomeHolder {

	private ResourceKey<Biome>[] biomes;
	private TagKey<Biome> biomeTag;

	public BiomeHolder(TagKey<Biome> biomeTag){
		this.biomeTag = biomeTag;
	}

	@SafeVarargs
	public BiomeHolder(ResourceKey<Biome>... biomes){
		this.biomes = biomes;
	}

	/**
	 * Returns the stored key array, or null when the holder was built from a tag.
	 */
	public ResourceKey<Biome>[] getBiomeTags(){
		return this.biomes;
	}

	/**
	 * Null when the holder was built from keys.
	 */
	public TagKey<Biome> getBiomeTag(){
		return this.biomeTag;
	}
}
