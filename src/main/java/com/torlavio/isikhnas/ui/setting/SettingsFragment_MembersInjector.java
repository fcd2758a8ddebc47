/*
 * Fills a SettingsFragment's appSession, localDataSource and settingPreferenceDataStoreFactory
 * fields for Dagger. The constructor stores one provider per field. injectMembers asks each
 * provider for a value and hands it to the matching static inject method, which assigns the field
 * directly, so those fields cannot be private. The static methods can also be called on their own
 * to set a single field.
 */
package com.torlavio.isikhnas.ui.setting;

import com.torlavio.isikhnas.data.source.local.AuthLocalDataSource;
import com.torlavio.isikhnas.util.cache.AppSession;
import com.torlavio.isikhnas.util.cache.SettingPreferenceDataStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<AppSession> appSessionProvider;

  private final Provider<AuthLocalDataSource> localDataSourceProvider;

  private final Provider<SettingPreferenceDataStore.Factory> settingPreferenceDataStoreFactoryProvider;

  public SettingsFragment_MembersInjector(Provider<AppSession> appSessionProvider,
      Provider<AuthLocalDataSource> localDataSourceProvider,
      Provider<SettingPreferenceDataStore.Factory> settingPreferenceDataStoreFactoryProvider) {
    this.appSessionProvider = appSessionProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.settingPreferenceDataStoreFactoryProvider = settingPreferenceDataStoreFactoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(Provider<AppSession> appSessionProvider,
      Provider<AuthLocalDataSource> localDataSourceProvider,
      Provider<SettingPreferenceDataStore.Factory> settingPreferenceDataStoreFactoryProvider) {
    return new SettingsFragment_MembersInjector(appSessionProvider, localDataSourceProvider, settingPreferenceDataStoreFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Fields are set in this order, with one provider get per field on every call. Whether a value
    // is new or shared depends on the provider's scope.
    injectAppSession(instance, appSessionProvider.get());
    injectLocalDataSource(instance, localDataSourceProvider.get());
    injectSettingPreferenceDataStoreFactory(instance, settingPreferenceDataStoreFactoryProvider.get());
  }

  public static void injectAppSession(SettingsFragment instance, AppSession appSession) {
    // Plain field write with no null check, so a second injection overwrites the earlier value.
    instance.appSession = appSession;
  }

  public static void injectLocalDataSource(SettingsFragment instance,
      AuthLocalDataSource localDataSource) {
    instance.localDataSource = localDataSource;
  }

  public static void injectSettingPreferenceDataStoreFactory(SettingsFragment instance,
      SettingPreferenceDataStore.Factory settingPreferenceDataStoreFactory) {
    instance.settingPreferenceDataStoreFactory = settingPreferenceDataStoreFactory;
  }
}
