package com.calvato.corbafileserver.plugin.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Random;
import java.util.zip.DataFormatException;

import org.junit.jupiter.api.Test;

class CompressUtilTest {

	@Test
	void blockRoundTripAndCorruptBlocks() throws Exception {
		byte[] block = new byte[100024];
		new Random(3).nextBytes(block);
		Arrays.fill(block, 0, 50000, (byte) 'a');
		byte[] packed = CompressUtil.compress(block);
		assertArrayEquals(block, CompressUtil.uncompress(packed));

		assertThrows(DataFormatException.class, () -> CompressUtil.uncompress(Arrays.copyOf(packed, packed.length / 2)));
		assertThrows(DataFormatException.class, () -> CompressUtil.uncompress(new byte[] { 1, 2, 3, 4, 5 }));
	}
}
