/*
 * A compilation whose entry contents can be read by entry name.
 */
package com.lanladex.loader3.compilation;

import java.io.IOException;

public interface ILocalCompilation extends ICompilation {

	byte[] getEntry(String name) throws IOException;

}
