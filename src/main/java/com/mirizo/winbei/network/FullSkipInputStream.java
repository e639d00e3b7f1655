/*
 * Makes skip(n) move forward the full n bytes unless the stream ends, reading a single byte
 * whenever the wrapped stream's skip advances nothing.
 */
package com.mirizo.winbei.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 跳过指定字节数的输入流：底层流 skip 返回 0 时改为读取一个字节，直到跳够或到达流末尾。
 */
class FullSkipInputStream extends FilterInputStream {
        public FullSkipInputStream(InputStream in) {
                super(in);
        }

        @Override
        public long skip(long n) throws IOException {
        	long tmpSkip;
        	long skipped = 0;
        	for (long needSkip = n; needSkip > 0; needSkip -= tmpSkip) {
        		tmpSkip = in.skip(needSkip);
        		// Example: skip(5) where the wrapped skip returns 3, then 0: one byte is read,
        		// giving 4, and the loop continues for the last byte; at end of stream the partial
        		// count is returned.
        		if (tmpSkip == 0) {
					int tmpRead = read();
					if (tmpRead >= 0) {
						tmpSkip = 1;
					} else {
						return skipped; // EOF reached
					}
				}
				skipped += tmpSkip;
			}
        	
        	return skipped;
        }
}
