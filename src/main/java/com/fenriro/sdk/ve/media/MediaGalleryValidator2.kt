/*
 * Classifies gallery Uris as valid pictures, broken files or unsupported formats, and caches the
 * result per Uri. The mode given at construction picks the check: MODE_ORIGINAL opens the file and
 * reads the image header, while any other mode relies on the MIME type alone. Both checks share
 * one cache. validate logs the result, the MIME type and the elapsed milliseconds.
 */
package com.fenriro.sdk.ve.media

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import app.files.FileUtils
import app.gallery3.UriValidator
import app.gallery3.ValidationResult
import app.camera.ar.PipHelper
import app.media.MediaType
import app.util4.CoreUtils

class MediaGalleryValidator2(val context: Context, val mode: Int) : UriValidator {
	companion object {
		val MODE_ORIGINAL = 0
	}

	/**
	 * Holds results from both checks and is never cleared here, so each Uri is checked once per
	 * instance.
	 */
	private val cache = mutableMapOf<Uri, ValidationResult>()

	override fun validate(uri: Uri): ValidationResult {
		when {
			mode == MODE_ORIGINAL -> {
				val start = SystemClock.elapsedRealtime()
				validate0(uri).let {
					val mime: String? = FileUtils.getMimeType(context, uri)
					val elapsed = SystemClock.elapsedRealtime() - start
					Log.d("MediaGalleryValidator", "Validate image = ${uri}, mime = $mime, result = ${it}, time = $elapsed")
					return it
				}
			}
			else -> {
				val start = SystemClock.elapsedRealtime()
				validate1(uri).let {
					val mime: String? = FileUtils.getMimeType(context, uri)
					val elapsed = SystemClock.elapsedRealtime() - start
					Log.d("MediaGalleryValidator", "Validate image = ${uri}, mime = $mime, result = ${it}, time = $elapsed")
					return it
				}
			}
		}
	}

	// Checks the MIME type only, without opening the file
	private fun validate1(uri: Uri): ValidationResult {
		// Uri.EMPTY is rejected before the cache lookup and is never stored.
		if (uri == Uri.EMPTY) {
			return ValidationResult.UNSUPPORTED_FORMAT
		}

		var result = cache[uri]

		if (result != null) {
			return result
		}

		val mime = FileUtils.getMimeType(context, uri)
		result = when {
			mime == null -> {
				ValidationResult.UNSUPPORTED_FORMAT
			}
			PipHelper.getMediaTypeFromMime(mime) == MediaType.PICTURE -> {
				ValidationResult.VALID_FILE
			}
			else -> {
				ValidationResult.UNSUPPORTED_FORMAT
			}
		}

		cache[uri] = result

		return result
	}

	private fun validate0(uri: Uri): ValidationResult {
		if (uri == Uri.EMPTY) {
			return ValidationResult.UNSUPPORTED_FORMAT
		}

		var result = cache[uri]

		if (result != null) {
			return result
		}

		val mime = FileUtils.getMimeType(context, uri)
		result = when {
			mime == null -> {
				ValidationResult.UNSUPPORTED_FORMAT
			}
			PipHelper.getMediaTypeFromMime(mime) == MediaType.PICTURE -> {
				try {
					val pfd = CoreUtils.openReadFileDescriptor(context, uri)
					if (pfd == null) {
						ValidationResult.BROKEN_FILE
					} else {
						// use closes the descriptor whether or not decoding throws.
						pfd.use { fileDescriptor ->
							BitmapFactory.Options().apply {
								// Only the header is read, so no pixels are allocated; if the data
								// cannot be decoded, the out sizes stay at -1.
								inJustDecodeBounds = true
							}.let { options ->
								BitmapFactory.decodeFileDescriptor(fileDescriptor.fileDescriptor, null, options)
								if (options.outHeight == -1 || options.outWidth == -1) {
									ValidationResult.BROKEN_FILE
								} else {
									ValidationResult.VALID_FILE
								}
							}
						}
					}
				} catch (e: Exception) {
					// Any failure while opening or decoding counts as BROKEN_FILE and is cached
					// like any other result.
					Log.w("MediaGalleryValidator", "Cannot validate image = $uri", e)
					ValidationResult.BROKEN_FILE
				}
			}
			else -> {
				ValidationResult.UNSUPPORTED_FORMAT
			}
		}

		cache[uri] = result

		return result
	}
}
