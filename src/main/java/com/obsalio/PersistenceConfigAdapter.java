/*
 * Declares storing, fetching and removing the app configuration; saving and removing return a
 * boolean.
 */
package com.obsalio;

public interface PersistenceConfigAdapter {

    boolean saveAppConfig(AppConfig appConfig);

    AppConfig fetchAppConfig();

    boolean removeAppConfig();

}
