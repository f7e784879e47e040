package com.allarel.status.saver.ssw.Service

/** The status watcher service, as MainActivity names it. */
typealias FileObserverService = AutoService
