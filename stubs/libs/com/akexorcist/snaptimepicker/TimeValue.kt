// Stand-in for snap-time-picker (com.akexorcist:snap-time-picker), which no registry here serves:
// an hour (0-23) and a minute.
package com.akexorcist.snaptimepicker

data class TimeValue(val hour: Int, val minute: Int)
