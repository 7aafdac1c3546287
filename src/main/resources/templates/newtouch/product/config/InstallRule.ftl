<#include "/common/page.ftl">
<@page title="规则配置">
<#if def.rule_no?? && def.node_no??>
<#-- /goInstallRule.do: rows are the rule's parameter sets (district, channel, dates) of the node -->
<#assign base = "node_no=" + def.node_no?url('UTF-8') + "&rule_no=" + def.rule_no?url('UTF-8') + "&relate_tab=" + (def.relate_tab!"")?url('UTF-8') + "&up_node=" + (def.up_node!"")?url('UTF-8')>
<p>规则节点 ${def.node_no}，规则编码 ${def.rule_no}</p>
<#if rows?has_content>
<table>
<tr><th></th><th>地区</th><th>渠道</th><th>开始日期</th><th>结束日期</th><th></th></tr>
<#list rows as r>
<#assign one = base + "&serno=" + r.serno?url('UTF-8') + "&district=" + (r.district!"")?url('UTF-8') + "&rule_channels=" + (r.rule_channels!"")?url('UTF-8')
  + "&start_date=" + (r.start_date!"")?url('UTF-8') + "&end_date=" + (r.end_date!"")?url('UTF-8')>
<tr><td><input type="checkbox" name="set" value="${r.serno}"></td><td>${r.district_name!(r.district!"")}</td><td>${r.rule_channels_name!(r.rule_channels!"")}</td>
<td>${r.start_date!}</td><td>${r.end_date!}</td>
<td><a href="/doQueryRule.do?uuid=${def.node_no?url('UTF-8')}&channelCode=${(r.rule_channels!"")?url('UTF-8')}&district=${(r.district!"")?url('UTF-8')}&districtName=${(r.district_name!"")?url('UTF-8')}&channelsName=${(r.rule_channels_name!"")?url('UTF-8')}">规则数据</a>
 <a href="/goMdfRuleParam.do?${one}">修改</a> <a href="/goCopyRule.do?${one}">复制</a></td></tr>
</#list>
</table>
<button onclick="delSets()">删除选中</button>
<#else><p>(no rows)</p></#if>
<p><a href="/goAddRuleParam.do?${base}">新增参数设置</a></p>
<h2>已选渠道(属性规则)</h2>
<div id="channels"></div>
<button onclick="loadChannels()">查询渠道</button> <button onclick="saveChannels()">保存渠道</button>
<script>
function delSets() {
  var list = [];
  document.querySelectorAll('input[name=set]:checked').forEach(function (c) { list.push({serno: c.value, relate_tab: '${def.relate_tab!}'}); });
  postJson('/doDelRuleParam.do', {checkbox: list});
}
function loadChannels() {
  postJson('/doQuerySelectedChannel.do', {node_no: '${def.node_no}'}, function (res) {
    document.getElementById('channels').innerHTML = (res.data || []).map(function (c) {
      return '<label><input type="checkbox" name="channel" value="' + c.enum_code + '" data-no="' + c.enum_no + '"'
        + (c.selected ? ' checked' : '') + '>' + c.enum_name + '</label>';
    }).join(' ');
  });
}
function saveChannels() {
  var body = {node_no: '${def.node_no}'};
  document.querySelectorAll('input[name=channel]:checked').forEach(function (c) { body[c.dataset.no] = c.value; });
  postJson('/doSaveSelectedChannel.do', body);
}
</script>
<#else>
<@table/>
</#if>
</@page>
