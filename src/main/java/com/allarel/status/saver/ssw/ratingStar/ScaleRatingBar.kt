package com.allarel.status.saver.ssw.ratingStar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/** The exit dialog's star rating. */
class ScaleRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs)
