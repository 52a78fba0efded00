/*
 * Builds fixed 0.5-length fade-in and fade-out effects, each holding a start time.
 */
package com.allafen.mystory.oneday.sales.model

data class Effect(val duration: Double, val effectType: String, val startTime: Double) {
    companion object {
        fun getFadeOutEffect(clipDuration: Double) : Effect {
            // A 3.0 clip starts its fade at 2.5; a clip of 0.5 or less starts at its own end.
            val startTime = if (clipDuration > .5) clipDuration - .5  else clipDuration
            return Effect(.5, "fadeOut", startTime)
        }
        /**
         * A new Effect is built on each read.
         */
        val fadeInEffect: Effect get() {
            return Effect(.5, "fadeIn", 0.0)
        }
    }

}
