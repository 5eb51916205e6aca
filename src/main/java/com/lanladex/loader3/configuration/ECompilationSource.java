/*
 * Whether a compilation is taken locally or from remote, as the source option selects.
 */
package com.lanladex.loader3.configuration;

public enum ECompilationSource {
	LOCAL, REMOTE
}
