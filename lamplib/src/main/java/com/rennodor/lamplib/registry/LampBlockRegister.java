/*
 * Wraps two deferred registers, one for blocks and one for items, both created under the mod id
 * given to the constructor, so a block and its item can share one name. Every
 * registerBlockWithItem overload ends in the three-argument form, which registers the block and
 * then an item whose supplier reads that block. Nothing is created until register has attached
 * both registers to the mod event bus.
 */
package com.rennodor.lamplib.registry;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LampBlockRegister {


    private final DeferredRegister.Blocks blocksRegister;
    private final DeferredRegister.Items itemsRegister;

    public LampBlockRegister(String modId) {
        this.blocksRegister = DeferredRegister.createBlocks(modId);
        this.itemsRegister = DeferredRegister.createItems(modId);
    }

    /**
     * Both registers must be attached, or the items from registerBlockWithItem would point at
     * blocks that are never created.
     */
    public void register(IEventBus modEventBus) {
        blocksRegister.register(modEventBus);
        itemsRegister.register(modEventBus);
    }

    public <B extends Block> DeferredBlock<B> registerBlock(
        String name, 
        Supplier<B> blockSupplier
    ) {
        return blocksRegister.register(name, blockSupplier);
    }

    public <B extends Block> DeferredBlock<B> registerBlockWithItem(
        String name, 
        Supplier<B> blockSupplier
    ) {
        // The default item is a plain BlockItem with empty Item.Properties.
        return registerBlockWithItem(name, blockSupplier,
                block -> new BlockItem(block, new Item.Properties()));
    }

    public <B extends Block> DeferredBlock<B> registerBlockWithItem(
        String name, 
        Supplier<B> blockSupplier,
        Function<B, ? extends BlockItem> itemFactory
    ) {
        DeferredBlock<B> block = blocksRegister.register(name, blockSupplier);
        
        // block.get() runs only when the item registry calls this supplier, so the block must
        // already be registered by then; calling it here directly would fail because no block
        // exists yet.
        itemsRegister.register(name, () -> 
            itemFactory.apply(block.get())
        );
        
        return block;
    }

    public <B extends Block> DeferredBlock<B> registerBlockWithItem(
        String name, 
        Supplier<B> blockSupplier,
        boolean condition
    ) {
        // When condition is false, nothing is registered and null is returned, so callers must
        // check the result before using it.
        if (!condition) {
            return null;
        }

        return registerBlockWithItem(name, blockSupplier);
    }

    public <B extends Block> DeferredBlock<B> registerBlockWithItem(
        String name, 
        Supplier<B> blockSupplier,
        Function<B, ? extends BlockItem> itemFactory,
        boolean condition
    ) {
        // The same rule as the overload without a factory applies: a false condition registers
        // neither the block nor the item and returns null.
        if (!condition) {
            return null;
        }

        return registerBlockWithItem(name, blockSupplier, itemFactory);
    }

    /**
     * The raw registers are exposed so callers can add entries that these helpers do not cover.
     */
    public DeferredRegister.Blocks getBlocksRegister() {
        return blocksRegister;
    }

    public DeferredRegister.Items getItemsRegister() {
        return itemsRegister;
    }

}
