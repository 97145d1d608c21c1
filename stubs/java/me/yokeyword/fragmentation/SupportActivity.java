// Stand-in for the Fragmentation library's SupportActivity (not on Maven Central): only what this app calls.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Plain AppCompatActivity base for the app's activities.
 */
public class SupportActivity extends AppCompatActivity {
}
