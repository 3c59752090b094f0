// Stand-in for the Flutter engine (a host that no registry serves): the Application base class.
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()
