package app.core

import java.io.File
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Репозиторий для управления загрузкой файлов <br>
 *
 * Предоставляет методы для загрузки и управления состоянием файлов
 *
 * @property localStorage хранилище для сохранения локальных файлов
 * @property serverStorage хранилище для загрузки файлов с сервера
 *
 * @see ResultRepository базовый интерфейс репозитория
 * @see VideoFileStore интерфейс для управления локальными файлами
 * @see VideoDownloader интерфейс для загрузки файлов
 */
class FileDownloadRepository(
    private val localStorage: VideoFileStore,
    private val serverStorage: VideoDownloader
) : ResultRepository {
    /**
     * Отображение имен файлов на их текущее состояние загрузки
     */
    private val fileStates = mutableMapOf<String, MutableStateFlow<DownloadState2>>()

    /**
     * Файлы, загрузка которых завершилась ошибкой
     */
    private val failedFiles = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Флаг ошибки загрузки: устанавливается при неудачной загрузке и сбрасывается через [refresh]
     */
    private val downloadingState = MutableStateFlow(false)

    /**
     * Очередь загрузок
     */
    private val downloadQueue = Collections.synchronizedList(
        mutableListOf<Pair<String, Continuation<FileDownloadResult<File, FileDownloadError>>>>()
    )

    /**
     * Флаг, указывающий, выполняется ли в данный момент загрузка файла
     */
    private var isProcessing = false

    /**
     * Возвращает [StateFlow] с флагом ошибки загрузки
     */
    override fun getStatus(): StateFlow<Boolean> = downloadingState.asStateFlow()

    /**
     * Сбрасывает флаг ошибки загрузки
     */
    override fun refresh() {
        downloadingState.value = false
    }

    /**
     * Очищает список файлов с ошибками загрузки
     */
    override fun clear() {
        failedFiles.clear()
    }

    /**
     * Удаляет локальный файл и сбрасывает его состояние на [DownloadState2.NeedDownload]
     * @param fileName имя файла для удаления
     * @return результат удаления файла из локального хранилища
     */
    override fun hasValue(fileName: String): Boolean {
        // The state is reset before deletion, so observers see NeedDownload even if deleteFile
        // returns false.
        val state = getOrCreateState(fileName)
        state.value = DownloadState2.NeedDownload
        return localStorage.deleteFile(fileName)
    }

    /**
     * Возвращает флоу с информацией о состоянии загрузки файла<br>
     * @param fileName имя файла
     * @return флоу со статусом загрузки
     *
     * @see DownloadState описание состояния загрузки
     */
    override fun getItem(fileName: String): StateFlow<DownloadState2> {
        return getOrCreateState(fileName)
    }

    /**
     * Загружает файл по указанному имени<br>
     * @param file имя файла для загрузки
     * @return результат загрузки, содержащий файл при успехе
     */
    override suspend fun save(file: String): FileDownloadResult<File, FileDownloadError> {
        val state = getOrCreateState(file)

        localStorage.getFile(file)?.let {
            state.value = DownloadState2.Downloaded
            return FileDownloadResult.Success(it)
        }

        // Suspends the caller until completeDownload resumes this continuation with the result for
        // this file name.
        return suspendCoroutine { continuation ->
            downloadQueue.add(file to continuation)
            // -1 marks a file that is queued but not started. processNextDownload sets 0 when the
            // transfer actually begins.
            state.value = DownloadState2.Downloading(-1f)
            processNextDownload()
        }
    }

    /**
     * Отменяет все загрузки из очереди
     */
    override fun close() {
        synchronized(downloadQueue) {
            // Names are collected into a separate list first because cancelDownload removes
            // entries from the queue being iterated.
            downloadQueue.map { it.first }.forEach { fileName ->
                cancelDownload(fileName)
            }
        }
    }

    /**
     * Возвращает список файлов с ошибками загрузки
     * @return список имен файлов с ошибками загрузки
     */
    override suspend fun load(): List<String> {
        return synchronized(failedFiles) { failedFiles.toList() }
    }

    /**
     * Проверяет существование файла в локальном хранилище
     * @param fileName имя файла для проверки
     * @return `true`, если файл существует
     */
    override fun isEnabled(fileName: String): Boolean {
        return localStorage.getFile(fileName) != null
    }

    /**
     * Получает абсолютный путь к локальному файлу
     * @param fileName имя файла
     * @return путь к файлу или пустая строка, если файл не найден
     */
    override fun getText(fileName: String): String {
        // An empty string means the file is not stored locally.
        return localStorage.getFile(fileName)?.absolutePath ?: ""
    }

    /**
     * Вспомогательная функция для получения или создания состояния файла
     * @param file имя файла
     * @return состояние загрузки файла
     */
    private fun getOrCreateState(file: String): MutableStateFlow<DownloadState2> {
        return synchronized(fileStates) {
            fileStates.getOrPut(file) {
                MutableStateFlow(
                    when {
                        // A new state starts as Downloaded only when the file is already present
                        // locally.
                        isEnabled(file) -> DownloadState2.Downloaded
                        else -> DownloadState2.NeedDownload
                    }
                )
            }
        }
    }

    /**
     * Завершает обработку загрузки файла
     * @param file имя файла
     * @param result результат загрузки
     */
    private fun completeDownload(file: String, result: FileDownloadResult<File, FileDownloadError>) {
        synchronized(downloadQueue) {
            // Only the first entry with this name is resumed and removed. Later duplicates keep
            // waiting for their own turn.
            downloadQueue.find { it.isSameFile(file) }?.let {
                // Resuming and removing happen under the queue lock so close and cancelDownload
                // never see a half-finished entry.
                it.second.resume(result)
                downloadQueue.remove(it)
            }
            // The flag must be cleared before calling processNextDownload, otherwise the guard would
            // return at once and the queue would stall.
            isProcessing = false
        }
        processNextDownload()
    }

    /**
     * Отменяет загрузку файла
     * @param fileName имя файла
     */
    fun cancelDownload(fileName: String) {
        val state = getOrCreateState(fileName)
        // Only a file in the Downloading state, queued or active, is reset. Downloaded and
        // NeedDownload files are left unchanged.
        when (state.value) {
            is DownloadState2.Downloading -> {
                val removed = synchronized(downloadQueue) {
                    downloadQueue.filter { it.isSameFile(fileName) }.also { downloadQueue.removeAll(it) }
                }
                state.value = DownloadState2.NeedDownload
                removed.forEach { it.second.resume(FileDownloadResult.Failure(FileDownloadError.DownloadFailed)) }
            }
            else -> {}
        }
    }

    /**
     * Вспомогательная функция для фильтрации очереди загрузок
     * @param file имя файла
     * @return true, если файл соответствует переданному
     */
    private fun Pair<String, Continuation<FileDownloadResult<File, FileDownloadError>>>.isSameFile(file: String): Boolean {
        return first == file
    }

    /**
     * Обрабатывает следующую загрузку в очереди
     */
    private fun processNextDownload() {
        // Only one download runs at a time. save and completeDownload both call this, and the
        // guard turns extra calls into no-ops.
        val file = synchronized(downloadQueue) {
            if (isProcessing) return
            isProcessing = true

            // The head entry stays in the queue until completeDownload removes it, so this reads the
            // file currently being handled. An empty queue releases the guard and stops the chain.
            downloadQueue.firstOrNull()?.first ?: run {
                isProcessing = false
                return
            }
        }

        val state = getOrCreateState(file)

        // The file may already exist by the time its turn comes, for example when the same name
        // was queued twice. In that case the request completes without touching the network.
        localStorage.getFile(file)?.let {
            state.value = DownloadState2.Downloaded
            completeDownload(file, FileDownloadResult.Success(it))
            return
        }

        state.value = DownloadState2.Downloading(0f)

        val resourceResult = serverStorage.downloadFromMirrors(file)

        when (resourceResult) {
            is FileDownloadResult.Failure -> {
                failedFiles.add(file)
                downloadingState.value = true
                state.value = DownloadState2.NeedDownload
                // A network failure is reported as DownloadFailed. It also raises the shared error
                // flag and records the file name for load.
                completeDownload(file, FileDownloadResult.Failure(FileDownloadError.DownloadFailed))
            }
            is FileDownloadResult.Success -> {
                val saveResult = localStorage.saveVideoFile(file, resourceResult.value.source) { progress ->
                    updateProgress(state, resourceResult, progress)
                }

                val result: FileDownloadResult<File, FileDownloadError> = when (saveResult) {
                    is FileDownloadResult.Failure -> {
                        failedFiles.add(file)
                        downloadingState.value = true
                        state.value = DownloadState2.NeedDownload
                        // A failure while writing the local file is reported as NotFound rather
                        // than DownloadFailed.
                        FileDownloadResult.Failure(FileDownloadError.NotFound)
                    }
                    is FileDownloadResult.Success -> {
                        // A successful retry takes the file off the failed list returned by load.
                        failedFiles.remove(file)
                        state.value = DownloadState2.Downloaded
                        FileDownloadResult.Success(saveResult.value)
                    }
                }

                completeDownload(file, result)
            }
        }
    }

    /**
     * Обновляет прогресс загрузки для файла
     * @param state состояние загрузки
     * @param resourceResult результат загрузки ресурса
     * @param progress текущий прогресс в байтах
     */
    private fun updateProgress(
        state: MutableStateFlow<DownloadState2>,
        resourceResult: FileDownloadResult.Success<BufferedSourceWithContentLength, FileDownloadError.DownloadFailed>,
        progress: Long
    ) {
        // Progress is a fraction of the content length. For example, 512 bytes of 2048 gives 0.25.
        state.value = DownloadState2.Downloading(
            progress.toFloat() / resourceResult.value.length
        )
    }
}
