/*
 * DefinitionFactory is one Function2 over a DiScope and DiParams, and its selector chooses which
 * object to build. Each branch resolves its constructor arguments from the scope by class and
 * optional DiQualifier, then casts them. Most branches are a single constructor call. Kind 8 picks
 * one of two output processors from the resolved OutputFormat, after first storing the prioritized
 * masks in the mask repository. Kind 23 assembles the effects database step by step: executors,
 * migration checks, journal mode, the generated implementation, connection manager, auto-migration
 * specs, type converters and coroutine contexts. It then wraps the database's DAO in
 * EffectStorage, and its failure paths return null.
 */
package app.di2

// DefinitionFactory's kinds 0, 3, 5, 7 and 8, moved here verbatim: nothing resolves their types, and they build
// output.OutputFormat, playback.PlaybackFactory, common.DefaultsProvider, captions.CaptionsCache and
// output.Standard/ExtendedOutputProcessor, which exist nowhere. DefinitionFactory keeps the roles that the program
// creates. Kind 23 as the first commit wrote it, also verbatim: an inlined copy of Room's build(), which reads and sets
// Room's private internals (the builder's migration registry and executors, the `_Impl` loaded by reflection, the
// database's connection manager, tracker and executors); DefinitionFactory's kind 23 is Room.databaseBuilder's build,
// with the same two migrations on its builder. Kinds 1, 9 and 14 as the first commit wrote them, also verbatim: they
// build CaptionsProcessor2 on captions.CaptionsCache, validation.MediaValidator and bridge.ConfigBridge, which exist
// nowhere, where ServiceModules registers those kinds as TextStyleCatalog, SessionDirsProvider and the media-data
// ScreenProvider; DefinitionFactory's kinds 1, 9 and 14 build those (TextStyleCatalog, SessionDirsFactory,
// GalleryLauncher with the call's flag). This file stays out of the build (README, not-compiled.txt).

import android.app.ActivityManager
import async.Contexts
import async.Scopes
import callbacks.IndexedCallback
import com.fenriro.sdk.arcloud.data.source.local.EffectsDatabase
import database.BaseDatabase
import database.DbBuilder
import database.DbConfiguration
import database.DbConnectionManager
import database.DbJournalMode
import database.DelegatingHelper
import database.SerialTransactionExecutor
import dbopen.OpenDelegate
import effectsstore.EffectMigrations
import effectsstore.EffectStorage
import errors.ArgumentErrors
import errors.Failures
import executors.TaskExecutors
import helpers.AutoClosingOpenHelper
import helpers.CopyingOpenHelper
import platform.ScopeContext
import runtime.MessageErrors
import sqlitefactory.SqliteHelperFactory
import sqlitehelper.OpenHelper
import texts.MissingErrors
import kotlin.reflect.KClass
import app.editor2.AspectViewModel
import app.editor2.EditorSessionProvider
import captions.CaptionsCache
import clips.ClipStore
import common.DefaultsProvider
import com.fenriro.sdk.effect_player.EffectPlayer
import filters.FilterRepository
import media.MediaResolver
import output.ExtendedOutputProcessor
import output.OutputFormat
import output.StandardOutputProcessor
import playback.PlaybackFactory
import app.session2.MediaSessionStub
import storage.StorageManager
import validation.ValidationReporter
import video.VideoProcessor
import workspace.WorkspaceCleaner
import workspace.WorkspaceManager
import android.content.Context
import app.media.AudioExtractor
import bridge.ConfigBridge
import app.captions3.CaptionsLoader
import app.captions3.CaptionsProcessor2
import app.editor4.EditorConfig
import qualifier.DiQualifier
import validation.DataValidator
import validation.MediaValidator

private object DefinitionFactoryLibraryRoles {
/**
 * selector is fixed at construction, so each instance always builds the same kind of object.
 */
class DefinitionFactory(val selector: Int) : Function2<DiScope, DiParams, Any?> {
    override fun invoke(_this: DiScope, params: DiParams): Any? {
        return when (selector) {
             // Returns the same enum constant on every call. Kind 8 switches on the ordinal of
             // whatever OutputFormat the scope resolves.
             0 -> OutputFormat.ZIP
             // All five arguments are resolved without a qualifier through resolve rather than
             // get. A binding of the wrong type makes its cast throw ClassCastException.
             1 -> CaptionsProcessor2(
                _this.resolve(Context::class, null, null) as Context,
                _this.resolve(AudioExtractor::class, null, null) as AudioExtractor,
                _this.resolve(CaptionsLoader::class, null, null) as CaptionsLoader,
                _this.resolve(CaptionsCache::class, null, null) as CaptionsCache,
                _this.resolve(EditorConfig::class, null, null) as EditorConfig,
                )
             // Kinds 3, 5 and 7 take nothing from the scope and build a new instance on every
             // invocation. Whether callers share that instance depends on how the kind is
             // registered.
             3 -> PlaybackFactory()
             5 -> DefaultsProvider()
             7 -> CaptionsCache()
             8 -> {
                // The three resolved objects are cast to one common type and handed as a list, in
                // this order, to whichever processor is built below.
                val p = listOf(
                    _this.get<Any?>(MediaSessionStub::class, null, null) as android.support.v4.media.session.b_2,
                    _this.get<Any?>(AspectViewModel::class, null, null) as android.support.v4.media.session.b_2,
                    _this.get<Any?>(EditorSessionProvider::class, null, null) as android.support.v4.media.session.b_2,
                )
                // The processor variant follows the ordinal of the resolved OutputFormat: 0 gives
                // the standard processor, 1 the extended one. Any other ordinal throws
                // NoWhenBranchMatchedException, as an exhaustive when does.
                when ((_this.get<Any?>(OutputFormat::class, null, null) as OutputFormat).ordinal) {
                    // Both branches resolve the same dependencies in the same order and pass them
                    // in the same argument positions. They differ only in the processor class they
                    // construct.
                    0 -> {
                        val context = _this.androidContext()
                        val storageManager = _this.get<Any?>(StorageManager::class, null, null) as StorageManager
                        val filterRepository = _this.get<Any?>(FilterRepository::class, null, null) as FilterRepository
                        val timelineEffect = _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect
                        val workspaceCleaner = _this.get<Any?>(WorkspaceCleaner::class, null, null) as WorkspaceCleaner
                        val mediaResolver = _this.get<Any?>(MediaResolver::class, null, null) as MediaResolver
                        val clipStore = _this.get<Any?>(ClipStore::class, null, null) as ClipStore
                        val videoProcessor = _this.get<Any?>(VideoProcessor::class, null, null) as VideoProcessor
                        val effectPlayer = _this.get<Any?>(EffectPlayer::class, null, null) as EffectPlayer
                        val validationReporter = _this.get<Any?>(ValidationReporter::class, null, null) as ValidationReporter
                        // The videoDataValidator qualifier separates this validator from the
                        // imageDataValidator one that kind 9 also resolves.
                        val videoValidator = _this.get<Any?>(DataValidator::class, DiQualifier("videoDataValidator"), null) as DataValidator
                        val maskHolder = _this.get<Any?>(MaskRepositoryHolder::class, null, null) as MaskRepositoryHolder
                        // The Set is resolved under the prioritizedMasks qualifier and cast
                        // unchecked to Set<String>, so a non-string element would only fail later
                        // when it is read as a String.
                        val prioritizedMasks = _this.get<Any?>(Set::class, DiQualifier("prioritizedMasks"), null) as Set<String>
                        val maskRepository = maskHolder.repository
                        // The prioritized ids are saved into the repository before the processor
                        // is constructed, so the processor receives a repository that already
                        // holds them. This write happens on every invocation of kind 8.
                        maskRepository.saveSelectedIds(prioritizedMasks)
                        StandardOutputProcessor(
                            context,
                            storageManager,
                            filterRepository,
                            timelineEffect,
                            p,
                            workspaceCleaner,
                            mediaResolver,
                            clipStore,
                            videoProcessor,
                            maskRepository,
                            validationReporter,
                            videoValidator,
                            effectPlayer,
                        )
                    }
                    1 -> {
                        val context = _this.androidContext()
                        val storageManager = _this.get<Any?>(StorageManager::class, null, null) as StorageManager
                        val filterRepository = _this.get<Any?>(FilterRepository::class, null, null) as FilterRepository
                        val timelineEffect = _this.get<Any?>(TimelineEffect::class, null, null) as TimelineEffect
                        val workspaceCleaner = _this.get<Any?>(WorkspaceCleaner::class, null, null) as WorkspaceCleaner
                        val mediaResolver = _this.get<Any?>(MediaResolver::class, null, null) as MediaResolver
                        val clipStore = _this.get<Any?>(ClipStore::class, null, null) as ClipStore
                        val videoProcessor = _this.get<Any?>(VideoProcessor::class, null, null) as VideoProcessor
                        val effectPlayer = _this.get<Any?>(EffectPlayer::class, null, null) as EffectPlayer
                        val validationReporter = _this.get<Any?>(ValidationReporter::class, null, null) as ValidationReporter
                        val videoValidator = _this.get<Any?>(DataValidator::class, DiQualifier("videoDataValidator"), null) as DataValidator
                        val maskHolder = _this.get<Any?>(MaskRepositoryHolder::class, null, null) as MaskRepositoryHolder
                        val prioritizedMasks = _this.get<Any?>(Set::class, DiQualifier("prioritizedMasks"), null) as Set<String>
                        val maskRepository = maskHolder.repository
                        maskRepository.saveSelectedIds(prioritizedMasks)
                        ExtendedOutputProcessor(
                            context,
                            storageManager,
                            filterRepository,
                            timelineEffect,
                            p,
                            workspaceCleaner,
                            mediaResolver,
                            clipStore,
                            videoProcessor,
                            maskRepository,
                            validationReporter,
                            videoValidator,
                            effectPlayer,
                        )
                    }
                    else -> {
                        throw NoWhenBranchMatchedException()
                    }
                }
            }
             // The two validators are passed video first, image second. Swapping the qualifiers
             // would swap their roles inside MediaValidator.
             9 -> MediaValidator(
                _this.resolve(Context::class, null, null) as Context,
                _this.resolve(DataValidator::class, DiQualifier("videoDataValidator"), null) as DataValidator,
                _this.resolve(DataValidator::class, DiQualifier("imageDataValidator"), null) as DataValidator,
                )
            14 -> {
                params.argumentAt(0, Boolean::class)
                // The bridge is built from the scope's EditorConfig alone.
                ConfigBridge(_this.resolve(EditorConfig::class, null, null) as EditorConfig)
            }
            23 -> {
                // Builds the local effects database and wraps its DAO
                val context = ScopeContext.application(_this).applicationContext
                if ("Effects".isBlank()) {
                    Failures.illegalArgument(
                        "Cannot build a database with null or empty name." +
                            " If you are trying to create an in memory database, use Room" +
                            ".inMemoryDatabaseBuilder"
                    )
                    return null
                }
                if ("Effects" == ":memory:") {
                    Failures.illegalArgument(
                        "Cannot build a database with the special name ':memory:'." +
                            " If you are trying to create an in memory database, use Room" +
                            ".inMemoryDatabaseBuilder"
                    )
                    return null
                }
                // Everything below reads its settings back from this builder, so the two
                // migrations must be added before the loop that inspects
                // migrationStartAndEndVersions.
                val builder = DbBuilder(context)
                builder.addMigration(EffectMigrations.initialMigration)
                builder.addMigration(EffectMigrations.followUpMigration)
                val presetQueryExecutor = builder.queryExecutor
                // With neither executor set, both become the shared IO executor. With only the
                // query executor set, the transaction executor reuses it. With only the
                // transaction executor set, the query executor reuses that one. With both set,
                // nothing changes. For example, a fresh builder with neither set ends with
                // queryExecutor and transactionExecutor both equal to TaskExecutors.ioExecutor.
                if (presetQueryExecutor == null && builder.transactionExecutor == null) {
                    val ioExecutor = TaskExecutors.ioExecutor
                    builder.transactionExecutor = ioExecutor
                    builder.queryExecutor = ioExecutor
                } else if (presetQueryExecutor != null && builder.transactionExecutor == null) {
                    builder.transactionExecutor = presetQueryExecutor
                } else if (presetQueryExecutor == null) {
                    builder.queryExecutor = builder.transactionExecutor
                }
                // Every version that starts or ends a supplied migration must be absent from
                // migrationsNotRequiredFrom. With a 1→2 migration and destructive fallback allowed
                // from 2, version 2 hits this check and the build returns null.
                val startAndEndVersions = builder.migrationStartAndEndVersions
                val notRequiredFrom = builder.migrationsNotRequiredFrom
                for (entry in startAndEndVersions) {
                    val version = (entry as Number).toInt()
                    if (notRequiredFrom.contains(version)) {
                        ArgumentErrors.raise(
                            kotlin.collections.Outlined.prefixed(
                                version,
                                "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: "
                            )
                        )
                        return null
                    }
                }
                val openHelperFactory = SqliteHelperFactory()
                // Any positive autoCloseTimeout ends the build here with null, so only a timeout
                // of zero or less continues.
                if (builder.autoCloseTimeout > 0L) {
                    if (builder.name != null) {
                        Failures.illegalArgument("Required value was null.")
                    } else {
                        Failures.illegalArgument("Cannot create auto-closing database for an in-memory database.")
                    }
                    return null
                }
                var journalMode = builder.journalMode
                val builderContext = builder.context
                // AUTOMATIC is resolved once here: WRITE_AHEAD_LOGGING when an ActivityManager is
                // available and the device is not low-RAM, otherwise TRUNCATE. An explicitly
                // chosen mode is kept as it is.
                if (journalMode == DbJournalMode.AUTOMATIC) {
                    val manager = builderContext.getSystemService("activity") as? ActivityManager
                    journalMode = if (manager != null && !manager.isLowRamDevice) {
                        DbJournalMode.WRITE_AHEAD_LOGGING
                    } else {
                        DbJournalMode.TRUNCATE
                    }
                }
                // The configuration takes both executors as non-null values, so each null check
                // returns null before the configuration is built.
                val queryExecutor = builder.queryExecutor
                if (queryExecutor == null) {
                    Failures.illegalArgument("Required value was null.")
                    return null
                }
                val transactionExecutor = builder.transactionExecutor
                if (transactionExecutor == null) {
                    Failures.illegalArgument("Required value was null.")
                    return null
                }
                // From here on, the build reads executors, the migration registry, auto-migration
                // specs and type converters from this configuration rather than from the builder.
                val configuration = DbConfiguration(
                    builderContext, builder.name, openHelperFactory, builder.migrationRegistry, builder.callbacks,
                    false, journalMode, queryExecutor, transactionExecutor, null, builder.requireMigration,
                    false, notRequiredFrom, null, null, null, builder.typeConverters, builder.autoMigrationSpecs,
                    false, null, null,
                )
                // The tracking setting goes from the builder to the configuration, then from the
                // configuration to the database just after it is instantiated.
                configuration.trackingSetting = builder.trackingSetting
                // The implementation name is derived from the database class. For
                // com.example.Outer.Db in package com.example, dropping the package and its dot
                // leaves Outer.Db. The dots become underscores and _Impl is appended, so
                // com.example.Outer_Db_Impl is loaded. With no package, the whole canonical name
                // is used.
                val databaseClass = builder.databaseClass.java
                val packageName = databaseClass.getPackage()?.name ?: ""
                val canonicalName = databaseClass.canonicalName
                val implName = (if (packageName.isNotEmpty()) canonicalName.substring(packageName.length + 1) else canonicalName)
                    .replace('.', '_') + "_Impl"
                // The class is loaded and initialized with the database class's own class loader,
                // then created through its no-argument constructor. ClassNotFoundException,
                // IllegalAccessException and InstantiationException are wrapped in a
                // RuntimeException naming the class. Other reflection exceptions propagate as they
                // are.
                val instance: Any = try {
                    val implClass = Class.forName(
                        if (packageName.isEmpty()) implName else "$packageName.$implName",
                        true,
                        databaseClass.classLoader
                    )
                    implClass.getDeclaredConstructor().newInstance()
                } catch (e: ClassNotFoundException) {
                    throw RuntimeException(
                        "Cannot find implementation for " + databaseClass.canonicalName + ". " + implName +
                            " does not exist. Is Room annotation processor correctly configured?",
                        e
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Cannot access the constructor " + databaseClass.canonicalName, e)
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to create an instance of " + databaseClass.canonicalName, e)
                }
                // The cast throws ClassCastException if the loaded class is not a BaseDatabase.
                val database = instance as BaseDatabase
                database.trackingSetting = configuration.trackingSetting
                // A NotImplementedError from createOpenDelegate is mapped to null, so the build
                // takes the branch below instead of letting that error escape.
                val openDelegate: OpenDelegate? = try {
                    database.createOpenDelegate()
                } catch (e: NotImplementedError) {
                    null
                }
                if (openDelegate == null) {
                    val helperCallback = IndexedCallback(database, 2)
                    DbConnectionManager(configuration, helperCallback)
                    throw NullPointerException()
                }
                // The connection manager is assigned before the invalidation tracker is created
                // and before its open helper is walked at the end of this branch.
                database.connectionManager = DbConnectionManager(configuration, openDelegate)
                database.invalidationTracker = database.createInvalidationTracker()

                // Match each required auto-migration spec to a provided one, searching from the end
                val autoMigrationSpecs = LinkedHashMap<KClass<*>, Any>()
                val requiredSpecs = database.requiredAutoMigrationSpecClasses()
                val providedSpecs = configuration.autoMigrationSpecs
                val size = providedSpecs.size
                val usedSpecs = BooleanArray(size)
                // Each required spec class takes the last provided instance of that class and
                // marks it used. With provided specs [A1, B, A2], a required A picks A2 at index
                // 2. A1 then stays unused, which fails the check after this loop.
                for (specClass in requiredSpecs) {
                    var foundIndex = -1
                    for (index in providedSpecs.indices.reversed()) {
                        if (specClass.isInstance(providedSpecs[index])) {
                            usedSpecs[index] = true
                            foundIndex = index
                            break
                        }
                    }
                    // A required spec with no matching instance stops the build with null after
                    // MissingErrors.raise.
                    if (foundIndex < 0) {
                        MissingErrors.raise(
                            specClass.qualifiedName,
                            ") is missing in the database configuration.",
                            "A required auto migration spec ("
                        )
                        return null
                    }
                    autoMigrationSpecs[specClass] = providedSpecs[foundIndex]
                }
                // Every provided spec must have been claimed by some required class. The first
                // unused one, scanning from the end, ends the build with null.
                for (index in providedSpecs.indices.reversed()) {
                    if (index >= size || !usedSpecs[index]) {
                        Failures.illegalArgument("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.")
                        return null
                    }
                }
                // A generated auto-migration is registered only when the registry has no migration
                // for the same start and end version. A migration supplied on the builder for,
                // say, 1→2 is therefore kept over a generated 1→2.
                for (migration in database.autoMigrations(autoMigrationSpecs)) {
                    val startVersion = migration.startVersion
                    val endVersion = migration.endVersion
                    val registry = configuration.migrationRegistry
                    val migrationsByStart = registry.migrations as LinkedHashMap<Int, Map<Int, Any>?>
                    // A start version mapped to null counts as having no end versions.
                    val containsKey = if (migrationsByStart.containsKey(startVersion)) {
                        (migrationsByStart[startVersion] ?: emptyMap()).containsKey(endVersion)
                    } else {
                        false
                    }
                    if (!containsKey) {
                        registry.addMigration(migration)
                    }
                }

                // Match each required type converter to a provided one, searching from the end
                val requiredConverters = database.requiredTypeConverterClasses()
                val providedConverters = configuration.typeConverters
                val usedConverters = BooleanArray(providedConverters.size)
                // Converters are matched per owner class with the same search from the end as the
                // specs. A missing converter throws IllegalArgumentException naming both the
                // converter and its owner. A match is stored in database.typeConverters, keyed by
                // converter class.
                for ((owner, converterClasses) in requiredConverters) {
                    for (converterClass in converterClasses) {
                        var foundIndex = -1
                        for (index in providedConverters.indices.reversed()) {
                            if (converterClass.isInstance(providedConverters[index])) {
                                usedConverters[index] = true
                                foundIndex = index
                                break
                            }
                        }
                        if (foundIndex < 0) {
                            throw IllegalArgumentException(
                                "A required type converter (" + converterClass.qualifiedName + ") for " +
                                    owner.qualifiedName + " is missing in the database configuration."
                            )
                        }
                        database.typeConverters[converterClass] = providedConverters[foundIndex]
                    }
                }
                // Any provided converter that no owner needed ends the build with null after
                // MessageErrors.raise.
                for (index in providedConverters.indices.reversed()) {
                    if (!usedConverters[index]) {
                        MessageErrors.raise(
                            providedConverters[index],
                            ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.",
                            "Unexpected type converter "
                        )
                        return null
                    }
                }

                // Queries run on the configured query executor directly. Transactions go through a
                // SerialTransactionExecutor wrapped around the transaction executor.
                database.internalQueryExecutor = configuration.queryExecutor
                database.internalTransactionExecutor = SerialTransactionExecutor(configuration.transactionExecutor)
                // The database's coroutine scope dispatches on the query executor with a
                // supervisor element added. The transaction context is that scope's context plus a
                // dispatcher on the serial transaction executor.
                val coroutineScope = Scopes.scopeOf(
                    Contexts.asDispatcher(database.internalQueryExecutor).plus(Contexts.supervisor())
                )
                database.coroutineScope = coroutineScope
                database.transactionContext = coroutineScope.context.plus(
                    Contexts.asDispatcher(database.internalTransactionExecutor)
                )

                // Unwrap the open helper chain looking for the copying and auto-closing helpers
                var copyHelper: OpenHelper? = database.connectionManager.openHelper()
                // Each loop follows getDelegate through DelegatingHelper wrappers. It stops at the
                // wanted helper type, or at null when it reaches a helper that does not delegate.
                while (copyHelper != null && copyHelper !is CopyingOpenHelper) {
                    copyHelper = if (copyHelper is DelegatingHelper) copyHelper.getDelegate() else null
                }
                val copyingHelper = copyHelper as CopyingOpenHelper?
                var autoCloseHelper: OpenHelper? = database.connectionManager.openHelper()
                while (autoCloseHelper != null && autoCloseHelper !is AutoClosingOpenHelper) {
                    autoCloseHelper = if (autoCloseHelper is DelegatingHelper) autoCloseHelper.getDelegate() else null
                }
                val autoClosingHelper = autoCloseHelper as AutoClosingOpenHelper?

                EffectStorage((database as EffectsDatabase).effectDao())
            }
        }
    }
}
}
