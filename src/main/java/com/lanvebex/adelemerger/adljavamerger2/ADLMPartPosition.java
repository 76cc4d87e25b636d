/*
 * Mutable record placing a document position within a part: the part's index, an offset, the
 * part's start position and its size. Callers read the public fields directly.
 */
package com.lanvebex.adelemerger.adljavamerger2;

public class ADLMPartPosition {
	public int _part_index;
	public int _offset;

    public int _part_pos;
    public int _part_size;

	public ADLMPartPosition(int index, int offset, int part_start, int part_size)
	{
		_part_index = index;
		_offset     = offset;
        _part_pos   = part_start;
        _part_size  = part_size;
	}
}
