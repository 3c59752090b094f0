// Stand-in for the Flutter engine and its Dart side (a host that no registry serves): a call or
// a listen that Dart makes on a channel name reaches the handler set on that name. No codec:
// arguments, replies and events pass as they are.
package io.flutter.plugin.common

class BinaryMessenger {
    private val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    private val streamHandlers = HashMap<String, EventChannel.StreamHandler>()

    internal fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {
        if (handler == null) methodHandlers.remove(channel) else methodHandlers[channel] = handler
    }

    internal fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) {
        if (handler == null) streamHandlers.remove(channel) else streamHandlers[channel] = handler
    }

    /** Dart's invokeMethod: a channel with no handler answers not implemented, as Dart's MissingPluginException. */
    fun invokeMethod(channel: String, method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        methodHandlers[channel]?.onMethodCall(MethodCall(method, arguments), reply) ?: reply.notImplemented()
        return reply
    }

    /** Dart's receiveBroadcastStream().listen: the events that the channel sends, from now on. */
    fun listen(channel: String, arguments: Any? = null): Events {
        val events = Events()
        streamHandlers[channel]?.onListen(arguments, events)
        return events
    }

    /** What Dart's future completes with; "pending" until the handler replies. */
    class Reply : MethodChannel.Result {
        private var text = "pending"

        override fun success(result: Any?) {
            text = "success: $result"
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            text = "error: $errorCode ($errorMessage)"
        }

        override fun notImplemented() {
            text = "not implemented"
        }

        override fun toString() = text
    }

    class Events : EventChannel.EventSink {
        val received = ArrayList<Any?>()

        override fun success(event: Any?) {
            received += event
        }

        override fun endOfStream() {}
    }
}
