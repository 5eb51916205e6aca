package com.lanladex.loader2.service;

/**
 * The running application.
 */
public interface IApplication {

}
