/*
 * A local compilation that also lists each entry name with its version.
 */
package com.lanladex.loader3.compilation;

import java.io.IOException;
import java.util.Map;

public interface IUpdatableCompilation extends ILocalCompilation {

	Map<String, Short> getEntryVersions() throws IOException;

}
