package com.fenriro.sdk.core.ui

/**
 * A screen that the music browser tells when it closes (the editor, which then drops the request
 * that opened it).
 */
interface OnGarneRexContentCloseHandler
