/*
 * Stand-in for the SDK core's project tool protocol.
 */
package sdk.proxy.protocol

interface ProjectToolProtocol {
    fun exitGame()
}
