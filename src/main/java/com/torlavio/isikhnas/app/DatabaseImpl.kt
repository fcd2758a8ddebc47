/*
 * Builds the Database from one SqlDriver and defines its schema. DatabaseImpl creates each query
 * object once, and all of them share the driver and its listener keys; only ProjectQueries also
 * gets the ProjectEntity adapter. Schema.create runs the CREATE statements one after another, all
 * tables before the index that depends on StaticDetailEntity. Schema.version is 1 and migrate does
 * no work, so an upgrade leaves existing tables as they are.
 */
package com.torlavio.isikhnas.app

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.torlavio.isikhnas.Database
import com.torlavio.isikhnas.FormQueries
import com.torlavio.isikhnas.GroupQueries
import com.torlavio.isikhnas.LocationQueries
import com.torlavio.isikhnas.ProjectEntity
import com.torlavio.isikhnas.ProjectQueries
import com.torlavio.isikhnas.ReportHistoryQueries
import com.torlavio.isikhnas.StaticDetailQueries
import com.torlavio.isikhnas.StaticQueries

/**
 * The adapter is passed through unchanged to ProjectQueries; no other query class takes it.
 */
internal class DatabaseImpl(
    driver: SqlDriver,
    ProjectEntityAdapter: ProjectEntity.Adapter,
) : TransacterImpl(driver), Database {
    override val formQueries: FormQueries = FormQueries(driver)

    override val groupQueries: GroupQueries = GroupQueries(driver)

    override val locationQueries: LocationQueries = LocationQueries(driver)

    override val projectQueries: ProjectQueries = ProjectQueries(driver, ProjectEntityAdapter)

    override val reportHistoryQueries: ReportHistoryQueries = ReportHistoryQueries(driver)

    override val staticQueries: StaticQueries = StaticQueries(driver)

    override val staticDetailQueries: StaticDetailQueries = StaticDetailQueries(driver)

    /**
     * A single shared object, so every caller of the schema sees the same version and create
     * logic.
     */
    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // A null identifier and 0 parameters mean each DDL statement is run once with nothing
            // to bind.
            driver.execute(null, """
                |CREATE TABLE FormEntity (
                |    id INTEGER PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    version TEXT NOT NULL,
                |    detail TEXT,
                |    code TEXT,
                |    date TEXT,
                |    isDownloaded INTEGER DEFAULT 0 NOT NULL,
                |    groupId INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE GroupEntity (
                |    id INTEGER PRIMARY KEY,
                |    name TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE LocationEntity(
                |    id INTEGER PRIMARY KEY,
                |    code TEXT NOT NULL,
                |    name TEXT NOT NULL,
                |    level INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
            // With no declared primary key, duplicate ProjectEntity rows are allowed.
            driver.execute(null, """
                |CREATE TABLE ProjectEntity (
                |    name TEXT NOT NULL,
                |    destination_numbers TEXT NOT NULL,
                |    timeout INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
            // dateTimestamp is UNIQUE, so a second report with the same timestamp fails to insert
            // even with a different id.
            driver.execute(null, """
                |CREATE TABLE ReportHistory (
                |    id TEXT PRIMARY KEY,
                |    message TEXT NOT NULL,
                |    isMe INTEGER DEFAULT 0 NOT NULL,
                |    formattedDate TEXT NOT NULL,
                |    dateTimestamp INTEGER NOT NULL UNIQUE
                |)
                """.trimMargin(), 0)
            // isDownloaded defaults to 0 but lacks NOT NULL; updateById can still set it to null.
            driver.execute(null, """
                |CREATE TABLE StaticEntity (
                |    id INTEGER PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    version TEXT NOT NULL,
                |    isDownloaded INTEGER DEFAULT 0
                |)
                """.trimMargin(), 0)
            // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
            driver.execute(null, """
                |CREATE TABLE StaticDetailEntity (
                |    id INTEGER PRIMARY KEY AUTOINCREMENT,
                |    staticId INTEGER,
                |    name TEXT,
                |    code TEXT,
                |    level INTEGER,
                |    tree TEXT
                |)
                """.trimMargin(), 0)
            // The composite index serves lookups on level alone or on level together with tree,
            // not on tree alone.
            driver.execute(null, "CREATE INDEX StaticDetailEntity_level ON StaticDetailEntity(level, tree)", 0)
            return QueryResult.Unit
        }

        // Returns at once without touching tables or calling any AfterVersion callback.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
