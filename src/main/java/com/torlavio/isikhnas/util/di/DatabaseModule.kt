/*
 * Exposes each query group of the generated Database as its own Dagger binding, so a consumer can
 * inject, for example, ProjectQueries alone instead of the whole database. Every provider reads
 * one property of the Database that Dagger passes in, so a Database binding must exist elsewhere
 * in the graph. No provider carries a scope annotation, so Dagger calls it again for each
 * injection.
 */
package com.torlavio.isikhnas.util.di

import com.torlavio.isikhnas.Database
import com.torlavio.isikhnas.FormQueries
import com.torlavio.isikhnas.GroupQueries
import com.torlavio.isikhnas.LocationQueries
import com.torlavio.isikhnas.ProjectQueries
import com.torlavio.isikhnas.ReportHistoryQueries
import com.torlavio.isikhnas.StaticDetailQueries
import com.torlavio.isikhnas.StaticQueries

import dagger.Module
import dagger.Provides

@Module object DatabaseModule {
    @Provides fun provideProjectQuery(appDatabase: Database): ProjectQueries = appDatabase.projectQueries
    @Provides fun provideGroupQuery(appDatabase: Database): GroupQueries = appDatabase.groupQueries
    @Provides fun provideFormQuery(appDatabase: Database): FormQueries = appDatabase.formQueries
    @Provides fun provideStaticQuery(appDatabase: Database): StaticQueries = appDatabase.staticQueries
    @Provides fun provideStaticDetailQuery(appDatabase: Database): StaticDetailQueries = appDatabase.staticDetailQueries
    @Provides fun provideReportHistoryQuery(appDatabase: Database): ReportHistoryQueries = appDatabase.reportHistoryQueries
    @Provides fun provideLocationQuery(appDatabase: Database): LocationQueries = appDatabase.locationQueries
}
