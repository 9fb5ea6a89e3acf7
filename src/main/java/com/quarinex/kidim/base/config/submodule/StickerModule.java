package com.quarinex.kidim.base.config.submodule;

/**
 * A sticker pack.
 */
public class StickerModule {
}
