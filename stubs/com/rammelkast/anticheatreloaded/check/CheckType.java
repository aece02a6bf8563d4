// Stand-in for AntiCheatReloaded's API in stubs/: a small replacement, not the real plugin.
package com.rammelkast.anticheatreloaded.check;

public enum CheckType { FLIGHT }
