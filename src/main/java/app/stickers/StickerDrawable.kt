package app.stickers

/**
 * The sticker cell's loaded image: Glide's animated GIF drawable (the sticker service serves GIFs);
 * its bytes are GifDrawable.getBuffer().
 */
typealias StickerDrawable = com.bumptech.glide.load.resource.gif.GifDrawable
