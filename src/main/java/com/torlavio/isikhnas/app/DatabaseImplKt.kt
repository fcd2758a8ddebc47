/*
 * Exposes the internal DatabaseImpl through extensions on KClass<Database>, so callers write
 * Database::class.newInstance(driver, adapter) and Database::class.schema without naming the
 * implementation.
 */
@file:JvmName("DatabaseImplKt")

package com.torlavio.isikhnas.app

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.torlavio.isikhnas.Database
import com.torlavio.isikhnas.ProjectEntity

import kotlin.reflect.KClass

public fun KClass<Database>.newInstance(
    driver: SqlDriver,
    ProjectEntityAdapter: ProjectEntity.Adapter,
): Database = DatabaseImpl(driver, ProjectEntityAdapter)

/**
 * Returns the same DatabaseImpl.Schema object on every access.
 */
public val KClass<Database>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = DatabaseImpl.Schema
