package app.ui.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class QueryCollector(
    val deleting: MutableState<PhotoPage.Photo?>,
    val tagList: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val confirmState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val countState: MutableIntState
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // A non-null value only updates the count and skips every reset below.
        if (value != null) {
            countState.intValue = value
            return
        }
        tagList.setPhotoPickerOpen(false)
        errorState.value = null
        // A pending confirmation takes up this null. It is cleared, and the loading and deleting
        // states stay as they are.
        if (confirmState.value) {
            confirmState.value = false
            return
        }
        loadingState.value = true
        deleting.value = null
        // Loading stays true for 350 ms before it is cleared.
        delay(350)
        loadingState.value = false
        deleting.value = null
    }
}
