package com.ralvivan;

/**
 * Another name for DslInfoFactory's lookup of the parser last used for a kind of modem data; the
 * DSL config is the link status parser (a DslConfig).
 */
class ConfigRegistry {
    enum ConfigKey {
        idDslConfig
    }

    static Object getConfig(ConfigKey key) {
        return DslInfoFactory.getInfoByType(DslInfoFactory.DslInfoType.valueOf(key.name()));
    }
}
