// Stand-in for DataBuffer and DataBufferIterator of Play services' data buffers, as the Wearable
// data layer stand-in hands out its events.
package com.google.android.gms.common.data

interface DataBuffer<T> : Iterable<T> {
    val count: Int
    operator fun get(position: Int): T
    fun release() {}
    override fun iterator(): Iterator<T> = DataBufferIterator(this)
}

class DataBufferIterator<T>(private val buffer: DataBuffer<T>) : Iterator<T> {
    private var position = 0
    override fun hasNext() = position < buffer.count
    override fun next(): T = buffer[position++]
}
