package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jalmero.reader.R

/** The app's main screen. */
@Composable
fun ComposableRoot() {
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            Column {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge)
            }
        }
    }
}
