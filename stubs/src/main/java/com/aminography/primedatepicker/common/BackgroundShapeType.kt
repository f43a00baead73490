// Stand-in for PrimeDatePicker's BackgroundShapeType (com.aminography.primedatepicker, not served by
// Maven Central): the shape drawn behind a picked day.
package com.aminography.primedatepicker.common

enum class BackgroundShapeType {
    CIRCLE
}
