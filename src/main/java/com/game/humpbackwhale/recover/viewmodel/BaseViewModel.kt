/*
 * Runs coroutines in viewModelScope, so they end when the ViewModel is cleared, and reports
 * failures through a single-event LiveData of Throwable.
 */
package com.game.humpbackwhale.recover.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.hd.whale.common.helper.SingleLiveData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    val errorLiveData by lazy { SingleLiveData<Throwable>() }

    fun cancelJob(job: Job?) {
        // Null, completed or cancelled jobs are skipped, so callers can pass any stored job.
        if (null != job && job.isActive && !job.isCompleted && !job.isCancelled) {
            job.cancel()
        }
    }

    fun launchgo(block: suspend () -> Unit): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                postError(e)
                e.printStackTrace()
            }
        }
    }

    fun <T> async(block: suspend () -> T): Deferred<T> {
        // Nothing is caught here; a failure surfaces when the caller awaits the Deferred.
        return viewModelScope.async { block() }
    }

    fun launchgo(
        block: suspend () -> Unit,
        error: (suspend (Exception) -> Unit)? = null,
        cancel: (suspend (Exception) -> Unit)? = null
    ): Job {
        return viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                // Coroutine cancellation throws this type, so cancellation goes to cancel and
                // skips errorLiveData and error.
                if (e is CancellationException) {
                    cancel?.invoke(e)
                } else {
                    postError(e)
                    error?.invoke(e)
                }
            }
        }
    }

    private fun postError(e: Exception) {
        // postValue works from any thread, since the value is posted to the main thread.
        errorLiveData.postValue(e)
    }

    companion object {
        const val TAG = "BasicViewModel"
    }

}
